/*
 * Customer entity whose annotations supply one value of each kind that gets resolved: catalog,
 * schema, unique constraint columns, secondary table, generator table and mappedBy. JOINED
 * inheritance gives VipCustomer its own table, which is joined to this one by primary key.
 */
package shop;

import jakarta.persistence.*;

import java.util.List;

@Entity
@Table(name = "CUSTOMER", catalog = "SHOP", schema = "PUBLIC", uniqueConstraints = @UniqueConstraint(columnNames = {"EMAIL", "PHONE"}))
@SecondaryTable(name = "CUSTOMER_NOTE", pkJoinColumns = @PrimaryKeyJoinColumn(name = "CUSTOMER_ID", referencedColumnName = "ID"))
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "KIND")
public class Customer {
  @Id
  @TableGenerator(name = "ids", table = "ID_GEN", pkColumnName = "GEN_NAME")
  Long id;
  @Column(name = "EMAIL")
  String email;
  @Column(name = "NOTE", table = "CUSTOMER_NOTE")
  String note;
  @OneToMany(mappedBy = "customer")
  List<Purchase> purchases;
}
