package shop;

import jakarta.persistence.*;

import java.math.BigDecimal;
import java.util.List;

@Entity
public class Item {
  @Id
  Long id;
  @Column(name = "NAME")
  String name;
  @Column(name = "PRICE")
  BigDecimal price;
  @ElementCollection
  @CollectionTable(name = "ITEM_TAG", joinColumns = @JoinColumn(name = "ITEM_ID"))
  List<String> tags;
}
