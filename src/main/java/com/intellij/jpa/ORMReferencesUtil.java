/*
 * Resolves catalog, schema, table and column names written in JPA annotations against the metadata
 * of the persistence unit's JDBC data source. The constants are pluggable parts: name providers
 * read metadata to a given depth, lookup mappers pick the path element each candidate contributes,
 * table predicates filter tables, and column info providers decide which table a column belongs
 * to. getTableReferences and getColumnReferences combine these parts and hand them to
 * getStringBasedReferences. That method finds the annotated class's unit, reads the metadata again
 * on every call, and returns one reference.
 */
package com.intellij.jpa;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.*;

import java.sql.*;
import java.util.*;
import java.util.function.*;

import static com.intellij.javaee.model.common.persistence.JpaAnnotationConstants.*;

// Database objects of the unit's data source, names compared without case; a path is {catalog, schema, table, column}.
public final class ORMReferencesUtil {
  /**
   * Depth 1 gives paths {catalog} and depth 2 gives {catalog, schema}.
   */
  public static final Function<String, List<String[]>> CATALOG_NAME_PROVIDER = url -> read(url, 1);
  public static final Function<String, List<String[]>> SCHEMA_NAME_PROVIDER = url -> read(url, 2);
  public static final Function<String[], Object> CATALOG_LOOKUP_MAPPER = path -> path[0];
  public static final Function<String[], Object> SCHEMA_LOOKUP_MAPPER = path -> path[1];

  /**
   * A table path passes when the annotation's catalog and schema, where set, equal its first two
   * elements without case; an unset attribute accepts anything. For example, catalog SHOP with
   * schema PUBLIC keeps only the tables of SHOP.PUBLIC.
   */
  public static final Function<PsiAnnotation, Predicate<String[]>> GENERAL_TABLE_REFERENCES_PROVIDER =
    annotation -> path -> matches(annotation.findString("catalog"), path[0]) && matches(annotation.findString("schema"), path[1]);
  public static final Function<PsiAnnotation, Predicate<String[]>> COLUMN_ANNO_TABLE_PROVIDER = annotation -> {
    final String primary = ownTable(annotation);
    final PsiAnnotation secondary = SECONDARY_TABLE_ANNO.in(getContainingClass(annotation));
    return path -> path[2].equalsIgnoreCase(primary) || secondary != null && path[2].equalsIgnoreCase(secondary.findString("name"));
  };

  // The table of the column.
  public static final Function<PsiAnnotation, String> COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER = ORMReferencesUtil::enclosingTable;
  /**
   * The column's own table attribute, else the owner's primary table; Customer.email therefore
   * belongs to CUSTOMER.
   */
  public static final Function<PsiAnnotation, String> GENERAL_COLUMN_INFO_PROVIDER =
    annotation -> Optional.ofNullable(annotation.findString("table")).orElseGet(() -> ownTable(annotation));
  public static final Function<PsiAnnotation, String> JOIN_COLUMN_INFO_PROVIDER =
    annotation -> Optional.ofNullable(enclosingTable(annotation)).orElseGet(() -> ownTable(annotation));
  /**
   * Within a join table's joinColumns, the referenced column lies in the owning class's table. In
   * every other case it lies in the class related through the field's type. This is why
   * Purchase.items joinColumns resolves to PURCHASE.ID, and Purchase.customer resolves to
   * CUSTOMER.ID.
   */
  public static final Function<PsiAnnotation, String> REFERENCED_COLUMN_INFO_PROVIDER =
    annotation -> primaryTable(enclosingTable(annotation) != null && "joinColumns".equals(annotation.parentAttribute())
                               ? getContainingClass(annotation) : JpaRelationshipMemberReferencesUtil.getRelatedClass((PsiField)annotation.owner()));
  public static final Function<PsiAnnotation, String> PRIMARY_KEY_COLUMN_INFO_PROVIDER = JOIN_COLUMN_INFO_PROVIDER;
  public static final Function<PsiAnnotation, String> PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER =
    annotation -> primaryTable(enclosingTable(annotation) != null ? getContainingClass(annotation) : getContainingClass(annotation).getSuperClass());
  public static final Function<PsiAnnotation, String> DISCRIMINATOR_TABLE_INFO_PROVIDER = ORMReferencesUtil::ownTable;
  public static final Function<PsiAnnotation, String> TABLE_GENERATOR_INFO_PROVIDER = annotation -> annotation.findString("table");

  // None where the unit has no data source.
  public static PsiReference[] getStringBasedReferences(PsiLanguageInjectionHost host, Function<String, List<String[]>> nameProvider,
                                                        Function<String[], Object> lookupMapper, String unresolvedMessage) {
    // The unit is the first of the facet's units that lists the annotated class.
    final PsiClass psiClass = getContainingClass(host.annotation());
    final PersistencePackage unit = JpaFacet.getInstance(psiClass.module()).getPersistenceUnits().stream()
      .filter(candidate -> candidate.getObjects().stream().anyMatch(object -> object.getPsiClass().equals(psiClass))).findFirst().orElse(null);
    if (unit == null || unit.getDataSource() == null) return new PsiReference[0];
    // Every call opens a new connection and reads the metadata afresh; nothing is cached.
    final List<String[]> candidates = nameProvider.apply(unit.getDataSource());
    // Only the last path element is compared, without case, and the first match wins. The target
    // is the path joined with dots, so {SHOP, PUBLIC, CUSTOMER} becomes SHOP.PUBLIC.CUSTOMER.
    final String[] target = candidates.stream().filter(path -> host.value().equalsIgnoreCase(path[path.length - 1])).findFirst().orElse(null);
    // An unmatched value still yields one reference, with a null target and the given message. Its
    // candidates are every path passed through lookupMapper.
    return new PsiReference[]{new PsiReference(host, target == null ? null : String.join(".", target), candidates.stream().map(lookupMapper).toArray(),
                                               unresolvedMessage)};
  }

  public static PsiReference[] getTableReferences(PsiLanguageInjectionHost host, Function<PsiAnnotation, Predicate<String[]>> tableProvider) {
    // Reads {catalog, schema, table} paths, keeps those the predicate accepts, and offers table
    // names.
    return getStringBasedReferences(host, url -> read(url, 3).stream().filter(tableProvider.apply(host.annotation())).toList(), path -> path[2],
                                    JpaMessages.message("cannot.resolve.table.0"));
  }

  public static PsiReference[] getColumnReferences(PsiLanguageInjectionHost host, Function<PsiAnnotation, String> tableProvider) {
    // The table is worked out once, before any reading. Columns are then kept by table name alone,
    // without case, so same-named tables in several schemas all contribute; a column ID of
    // CUSTOMER resolves to SHOP.PUBLIC.CUSTOMER.ID.
    final String table = tableProvider.apply(host.annotation());
    return getStringBasedReferences(host, url -> read(url, 4).stream().filter(path -> path[2].equalsIgnoreCase(table)).toList(), path -> path[3],
                                    JpaMessages.message("cannot.resolve.column.0"));
  }

  /**
   * Null patterns list every catalog, schema, table or column. For tables and columns, JDBC result
   * columns 1 to 4 are TABLE_CAT, TABLE_SCHEM, TABLE_NAME and COLUMN_NAME, which gives the path
   * order. For depth 2, i of 0 reads column 2 (the catalog) and i of 1 reads column 1 (the
   * schema). An SQLException, including one from an unusable URL, is rethrown unchecked.
   */
  private static List<String[]> read(String url, int depth) {
    try (Connection connection = DriverManager.getConnection(url)) {
      final DatabaseMetaData metaData = connection.getMetaData();
      final ResultSet resultSet = depth == 1 ? metaData.getCatalogs() : depth == 2 ? metaData.getSchemas()
                                  : depth == 3 ? metaData.getTables(null, null, null, null) : metaData.getColumns(null, null, null, null);
      final List<String[]> paths = new ArrayList<>();
      while (resultSet.next()) {
        final String[] path = new String[depth];
        // getSchemas() gives the schema before its catalog.
        for (int i = 0; i < depth; i++) path[i] = resultSet.getString(depth == 2 ? 2 - i : i + 1);
        paths.add(path);
      }
      return paths;
    }
    catch (SQLException e) {
      throw new IllegalStateException(e);
    }
  }

  private static boolean matches(String name, String value) {
    // A null name acts as a wildcard.
    return name == null || name.equalsIgnoreCase(value);
  }

  private static PsiClass getContainingClass(PsiAnnotation annotation) {
    // For a field annotation the class is the field's declaring class; otherwise the owner itself
    // is the class.
    return annotation.owner() instanceof PsiField field ? field.containingClass() : (PsiClass)annotation.owner();
  }

  private static String ownTable(PsiAnnotation annotation) {
    return primaryTable(getContainingClass(annotation));
  }

  // The @Table's name, else the entity's.
  private static String primaryTable(PsiClass psiClass) {
    // Where findString gives null, map yields an empty Optional, so a @Table without a name falls
    // through to @Entity, and then to the simple class name.
    return Optional.ofNullable(TABLE_ANNO.in(psiClass)).map(table -> table.findString("name"))
      .orElseGet(() -> Optional.ofNullable(ENTITY_ANNO.in(psiClass)).map(entity -> entity.findString("name")).orElse(psiClass.getName()));
  }

  private static String enclosingTable(PsiAnnotation annotation) {
    final PsiAnnotation parent = annotation.parent();
    if (parent == null) return null;
    if (TABLE_ANNO.is(parent)) return ownTable(annotation);
    return JOIN_TABLE_ANNO.is(parent) || COLLECTION_TABLE_ANNO.is(parent) || SECONDARY_TABLE_ANNO.is(parent) || TABLE_GENERATOR_ANNO.is(parent)
           ? parent.findString(TABLE_GENERATOR_ANNO.is(parent) ? "table" : "name") : null;
  }
}
