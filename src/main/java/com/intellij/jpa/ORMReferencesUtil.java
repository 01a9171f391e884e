package com.intellij.jpa;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.*;

import java.sql.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.IntStream;

import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.model.common.persistence.JpaAnnotationConstants.*;

/**
 * References to the database objects of the unit's data source, read through JDBC, names compared without case.
 * An object is its path {catalog, schema, table, column}; a table spec {catalog, schema, table} picks tables, null matching any.
 */
public final class ORMReferencesUtil {
  public static final Function<String, List<String[]>> CATALOG_NAME_PROVIDER = url -> read(url, 1);
  public static final Function<String, List<String[]>> SCHEMA_NAME_PROVIDER = url -> read(url, 2);
  public static final Function<String[], Object> CATALOG_LOOKUP_MAPPER = path -> path[0];
  public static final Function<String[], Object> SCHEMA_LOOKUP_MAPPER = path -> path[1];

  // Table providers give the specs of the tables that a name may resolve to.
  public static final Function<PsiLanguageInjectionHost, List<String[]>> GENERAL_TABLE_REFERENCES_PROVIDER =
    host -> List.<String[]>of(new String[]{host.annotation().findString("catalog"), host.annotation().findString("schema"), null});
  public static final Function<PsiLanguageInjectionHost, List<String[]>> COLUMN_ANNO_TABLE_PROVIDER = host -> {
    final PsiAnnotation secondary = SECONDARY_TABLE_ANNO.in(getContainingClass(host));
    final String[] primary = primaryTable(getContainingClass(host));
    return secondary == null ? List.<String[]>of(primary) : List.of(primary, spec(secondary, "name"));
  };

  // Column providers give the spec of the table that holds the column.
  public static final Function<PsiLanguageInjectionHost, String[]> COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER = ORMReferencesUtil::enclosingTable;
  public static final Function<PsiLanguageInjectionHost, String[]> GENERAL_COLUMN_INFO_PROVIDER = host -> {
    final String table = host.annotation().findString("table");
    return table != null ? new String[]{null, null, table} : primaryTable(getContainingClass(host));
  };
  public static final Function<PsiLanguageInjectionHost, String[]> JOIN_COLUMN_INFO_PROVIDER =
    host -> Optional.ofNullable(enclosingTable(host)).orElseGet(() -> primaryTable(getContainingClass(host)));
  public static final Function<PsiLanguageInjectionHost, String[]> REFERENCED_COLUMN_INFO_PROVIDER =
    host -> primaryTable(enclosingTable(host) != null && "joinColumns".equals(host.annotation().parentAttribute())
                         ? getContainingClass(host)
                         : JpaRelationshipMemberReferencesUtil.getRelatedClass((PsiField)host.annotation().owner()));
  public static final Function<PsiLanguageInjectionHost, String[]> PRIMARY_KEY_COLUMN_INFO_PROVIDER = JOIN_COLUMN_INFO_PROVIDER;
  public static final Function<PsiLanguageInjectionHost, String[]> PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER =
    host -> primaryTable(enclosingTable(host) != null ? getContainingClass(host) : getContainingClass(host).getSuperClass());
  public static final Function<PsiLanguageInjectionHost, String[]> DISCRIMINATOR_TABLE_INFO_PROVIDER = host -> primaryTable(getContainingClass(host));
  public static final Function<PsiLanguageInjectionHost, String[]> TABLE_GENERATOR_INFO_PROVIDER = host -> spec(host.annotation(), "table");

  /** One reference to the candidate named as the value; none where the unit has no data source. */
  public static PsiReference[] getStringBasedReferences(PsiLanguageInjectionHost host, Function<String, List<String[]>> nameProvider,
                                                        Function<String[], Object> lookupMapper, String unresolvedMessage) {
    final PsiClass psiClass = getContainingClass(host);
    final PersistencePackage unit = JpaFacet.getInstance(psiClass.module()).findUnit(psiClass);
    if (unit == null || unit.getDataSource() == null) return new PsiReference[0];
    final List<String[]> candidates = nameProvider.apply(unit.getDataSource());
    final String[] target = candidates.stream().filter(path -> host.value().equalsIgnoreCase(path[path.length - 1])).findFirst().orElse(null);
    return new PsiReference[]{new PsiReference(host, target == null ? null : String.join(".", target),
                                               candidates.stream().map(lookupMapper).toArray(), unresolvedMessage)};
  }

  public static PsiReference[] getTableReferences(PsiLanguageInjectionHost host, Function<PsiLanguageInjectionHost, List<String[]>> provider) {
    return getStringBasedReferences(host, url -> matching(read(url, 3), provider.apply(host)), path -> path[2],
                                    JpaMessages.message("cannot.resolve.table.0"));
  }

  public static PsiReference[] getColumnReferences(PsiLanguageInjectionHost host, Function<PsiLanguageInjectionHost, String[]> provider) {
    return getStringBasedReferences(host, url -> matching(read(url, 4), List.<String[]>of(provider.apply(host))), path -> path[3],
                                    JpaMessages.message("cannot.resolve.column.0"));
  }

  private static List<String[]> matching(List<String[]> paths, List<String[]> specs) {
    return paths.stream().filter(path -> specs.stream().anyMatch(
      spec -> IntStream.range(0, 3).allMatch(i -> spec[i] == null || spec[i].equalsIgnoreCase(path[i])))).toList();
  }

  private static List<String[]> read(String url, int depth) {
    try (Connection connection = DriverManager.getConnection(url)) {
      final DatabaseMetaData metaData = connection.getMetaData();
      final ResultSet resultSet = depth == 1 ? metaData.getCatalogs() : depth == 2 ? metaData.getSchemas()
                                  : depth == 3 ? metaData.getTables(null, null, null, null) : metaData.getColumns(null, null, null, null);
      final List<String[]> paths = new ArrayList<>();
      while (resultSet.next()) {
        final String[] path = new String[depth];
        for (int i = 0; i < depth; i++) {
          // getSchemas() gives the schema before its catalog.
          path[i] = resultSet.getString(depth == 2 ? 2 - i : i + 1);
        }
        paths.add(path);
      }
      return paths;
    }
    catch (SQLException e) {
      throw new IllegalStateException(e);
    }
  }

  private static PsiClass getContainingClass(PsiLanguageInjectionHost host) {
    return host.annotation().owner() instanceof PsiField field ? field.containingClass() : (PsiClass)host.annotation().owner();
  }

  private static String[] spec(PsiAnnotation table, String nameAttribute) {
    return new String[]{table.findString("catalog"), table.findString("schema"), table.findString(nameAttribute)};
  }

  // The @Table, named as the entity where it gives no name.
  private static String[] primaryTable(PsiClass psiClass) {
    final PsiAnnotation table = TABLE_ANNO.in(psiClass);
    final String[] spec = table == null ? new String[3] : spec(table, "name");
    if (spec[2] == null) spec[2] = Optional.ofNullable(ENTITY_ANNO.in(psiClass)).map(entity -> entity.findString("name")).orElse(psiClass.getName());
    return spec;
  }

  // The table annotation that the value's annotation is nested in, if any.
  @Nullable
  private static String[] enclosingTable(PsiLanguageInjectionHost host) {
    final PsiAnnotation parent = host.annotation().parent();
    if (parent == null || List.of(TABLE_ANNO, JOIN_TABLE_ANNO, COLLECTION_TABLE_ANNO, SECONDARY_TABLE_ANNO, TABLE_GENERATOR_ANNO).stream()
      .noneMatch(table -> table.is(parent))) return null;
    return TABLE_ANNO.is(parent) ? primaryTable(getContainingClass(host)) : spec(parent, TABLE_GENERATOR_ANNO.is(parent) ? "table" : "name");
  }
}
