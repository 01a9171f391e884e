/*
 * Owns the customer relation through CUSTOMER_ID and links items through the join table
 * PURCHASE_ITEM. Its referenced ID columns resolve to CUSTOMER.ID and PURCHASE.ID.
 */
package shop;

import jakarta.persistence.*;

import java.util.List;

@Entity
public class Purchase {
  @Id
  Long id;
  @ManyToOne
  @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "ID")
  Customer customer;
  @ManyToMany
  @JoinTable(name = "PURCHASE_ITEM", joinColumns = @JoinColumn(name = "PURCHASE_ID", referencedColumnName = "ID"),
             inverseJoinColumns = @JoinColumn(name = "ITEM_ID", referencedColumnName = "ID"))
  List<Item> items;
}
