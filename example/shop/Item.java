/*
 * Entity without @Table or an entity name, so its table name is the class name Item.
 */
package shop;

import jakarta.persistence.*;

import java.math.BigDecimal;

@Entity
public class Item {
  @Id
  Long id;
  @Column(name = "NAME")
  String name;
  BigDecimal price;
}
