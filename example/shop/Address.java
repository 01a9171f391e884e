/*
 * Embeddable street and city; the column on street names table ITEM, which reference resolution
 * reports as unresolved.
 */
package shop;

import jakarta.persistence.*;

@Embeddable
public class Address {
  @Column(table = "ITEM")
  String street;
  String city;
}
