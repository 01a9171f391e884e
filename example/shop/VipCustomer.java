/*
 * Subclass with its own VIP table, whose CUSTOMER_ID column joins to Customer's ID.
 */
package shop;

import jakarta.persistence.*;

@Entity
@Table(name = "VIP")
@PrimaryKeyJoinColumn(name = "CUSTOMER_ID", referencedColumnName = "ID")
public class VipCustomer extends Customer {
  int discount;
}
