/*
 * Registers UAST reference providers that turn string values inside JPA mapping annotations into
 * references. The covered values are mappedBy on relationship annotations, the catalog, schema and
 * table names on table-like annotations, and column names on column-like annotations. Each
 * registration pairs a pattern with a provider. The pattern is an injection-host expression given
 * as a named parameter of any annotation name in one of the JpaAnnotationConstants sets. Every
 * provider is registered with priority 0.0. The column registrations all call
 * ORMReferencesUtil.getColumnReferences and differ only in the info provider they pass, which
 * decides the source of the columns offered for that parameter.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.JpaAnnotationConstants;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.UastReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.ORMReferencesUtil.CATALOG_LOOKUP_MAPPER;
import static com.intellij.jpa.ORMReferencesUtil.CATALOG_NAME_PROVIDER;
import static com.intellij.jpa.ORMReferencesUtil.COLUMN_ANNO_TABLE_PROVIDER;
import static com.intellij.jpa.ORMReferencesUtil.GENERAL_TABLE_REFERENCES_PROVIDER;
import static com.intellij.jpa.ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER;
import static com.intellij.jpa.ORMReferencesUtil.SCHEMA_NAME_PROVIDER;
import static com.intellij.jpa.ORMReferencesUtil.getStringBasedReferences;
import static com.intellij.jpa.ORMReferencesUtil.getTableReferences;
import static com.intellij.patterns.StandardPatterns.or;
import static com.intellij.patterns.StandardPatterns.string;
import static com.intellij.patterns.uast.UastPatterns.injectionHostUExpression;
import static com.intellij.psi.UastReferenceRegistrar.uastInjectionHostReferenceProvider;

/**
 * Holds no state; all its work is the set of registrations made each time
 * registerReferenceProviders is called with a registrar.
 */
public class JpaOrmReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The three relationship annotations are joined with or(), so a string in the mappedBy of any
    // name in their all() sets gets references built by
    // JpaRelationshipMemberReferencesUtil.createRelatedFieldReferences. Any other parameter of
    // these annotations is not matched by this pattern.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar, or(injectionHostUExpression()
                                                                         .annotationParam(string()
                                                                                            .oneOf(JpaAnnotationConstants.ONE_TO_MANY_ANNO
                                                                                                     .all()),
                                                                                          "mappedBy"),
                                                                       injectionHostUExpression()
                                                                         .annotationParam(string()
                                                                                            .oneOf(JpaAnnotationConstants.ONE_TO_ONE_ANNO
                                                                                                     .all()),
                                                                                          "mappedBy"),
                                                                       injectionHostUExpression()
                                                                         .annotationParam(string()
                                                                                            .oneOf(JpaAnnotationConstants.MANY_TO_MANY_ANNO
                                                                                                     .all()),
                                                                                          "mappedBy")),
                                                      uastInjectionHostReferenceProvider(JpaRelationshipMemberReferencesUtil::createRelatedFieldReferences), 0.0);
    // Catalog values on the five table-like annotations share one provider:
    // getStringBasedReferences gets the catalog name provider and the catalog lookup mapper. The
    // unresolved-reference message is read inside the lambda, so it is fetched each time
    // references are built rather than once at registration.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar, or(injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.TABLE_ANNO.all()),
                                                                                         "catalog"),
                                                                       injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.JOIN_TABLE_ANNO.all()),
                                                                                         "catalog"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.COLLECTION_TABLE_ANNO.all()), "catalog"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.SECONDARY_TABLE_ANNO.all()),
                                                                                                                  "catalog"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.TABLE_GENERATOR_ANNO.all()),
                                                                                                                  "catalog")),
                                                      uastInjectionHostReferenceProvider((element, host) -> getStringBasedReferences(host, CATALOG_NAME_PROVIDER, CATALOG_LOOKUP_MAPPER, JpaMessages.message("cannot.resolve.catalog.0"))), 0.0);

    // Same five annotations and same shape as the catalog registration, but for the schema
    // parameter, with the schema name provider, the schema lookup mapper and the schema unresolved
    // message.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar, or(injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.TABLE_ANNO.all()),
                                                                                                                  "schema"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.JOIN_TABLE_ANNO.all()),
                                                                                                                  "schema"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.COLLECTION_TABLE_ANNO.all()),
                                                                                                                  "schema"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.SECONDARY_TABLE_ANNO.all()),
                                                                                                                  "schema"),
                                                                       injectionHostUExpression().annotationParam(string().oneOf(JpaAnnotationConstants.TABLE_GENERATOR_ANNO.all()),
                                                                                                                  "schema")),
                                                      uastInjectionHostReferenceProvider((element, host) -> getStringBasedReferences(host, SCHEMA_NAME_PROVIDER, SCHEMA_LOOKUP_MAPPER, JpaMessages.message("cannot.resolve.schema.0"))), 0.0);

    // Table references cover the name parameter of Table, JoinTable, CollectionTable and
    // SecondaryTable, but the table parameter of TableGenerator, so a TableGenerator's own name
    // gets no table reference here. All five go through GENERAL_TABLE_REFERENCES_PROVIDER.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar, or(injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.TABLE_ANNO.all()),
                                                                                         "name"),
                                                                       injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.JOIN_TABLE_ANNO.all()),
                                                                                         "name"),
                                                                       injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.COLLECTION_TABLE_ANNO.all()),
                                                                                         "name"),
                                                                       injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.SECONDARY_TABLE_ANNO.all()),
                                                                                         "name"),
                                                                       injectionHostUExpression()
                                                                        .annotationParam(string()
                                                                                           .oneOf(JpaAnnotationConstants.TABLE_GENERATOR_ANNO.all()),
                                                                                         "table")),
                                                      uastInjectionHostReferenceProvider((element, host) -> getTableReferences(host, GENERAL_TABLE_REFERENCES_PROVIDER)), 0.0);
    // The table parameter of Column also resolves to tables, but through
    // COLUMN_ANNO_TABLE_PROVIDER instead of the general provider used for the table-like
    // annotations above.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string()
                                                                              .oneOf(JpaAnnotationConstants.COLUMN_ANNO.all()),
                                                                            "table"),
                                                         uastInjectionHostReferenceProvider((element, host) -> getTableReferences(host, COLUMN_ANNO_TABLE_PROVIDER)), 0.0);

    // String values in the columnNames parameter of UniqueConstraint become column references,
    // with COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER choosing where the columns come from.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string().oneOf(JpaAnnotationConstants.UNIQUE_CONSTRAINT_ANNO.all()),
                                                                            "columnNames"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER)), 0.0);

    // The name parameter of Column uses GENERAL_COLUMN_INFO_PROVIDER, the general column lookup.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string()
                                                                              .oneOf(JpaAnnotationConstants.COLUMN_ANNO.all()),
                                                                            "name"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.GENERAL_COLUMN_INFO_PROVIDER)), 0.0);


    // JoinColumn is registered twice, once per parameter; the name parameter here uses
    // JOIN_COLUMN_INFO_PROVIDER.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string().oneOf(JpaAnnotationConstants.JOIN_COLUMN_ANNO.all()),
                                                                            "name"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.JOIN_COLUMN_INFO_PROVIDER)), 0.0);

    // The referencedColumnName parameter of JoinColumn has its own
    // REFERENCED_COLUMN_INFO_PROVIDER, so its columns can be looked up apart from those of the
    // name parameter.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string().oneOf(JpaAnnotationConstants.JOIN_COLUMN_ANNO.all()),
                                                                            "referencedColumnName"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.REFERENCED_COLUMN_INFO_PROVIDER)), 0.0);

    // PrimaryKeyJoinColumn repeats the JoinColumn split: its name parameter uses
    // PRIMARY_KEY_COLUMN_INFO_PROVIDER.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string()
                                                                              .oneOf(JpaAnnotationConstants.PRIMARY_KEY_JOIN_COLUMN_ANNO
                                                                                                                             .all()),
                                                                            "name"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.PRIMARY_KEY_COLUMN_INFO_PROVIDER)), 0.0);

    // The referencedColumnName parameter of PrimaryKeyJoinColumn uses
    // PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER, separate from the one for its name parameter.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string()
                                                                              .oneOf(JpaAnnotationConstants.PRIMARY_KEY_JOIN_COLUMN_ANNO
                                                                                                                             .all()),
                                                                            "referencedColumnName"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER)), 0.0);

    // The name parameter of DiscriminatorColumn resolves through
    // DISCRIMINATOR_TABLE_INFO_PROVIDER.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression()
                                                           .annotationParam(string().oneOf(JpaAnnotationConstants.DISCRIMINATOR_COLUMN_ANNO.all()),
                                                                            "name"),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.DISCRIMINATOR_TABLE_INFO_PROVIDER)), 0.0);

    // The pkColumnName and valueColumnName parameters of TableGenerator are joined with or() and
    // share TABLE_GENERATOR_INFO_PROVIDER, so both draw their columns from the same source; the
    // table parameter of this annotation is covered by the table registration above.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         or(injectionHostUExpression()
                                                              .annotationParam(string()
                                                                                 .oneOf(JpaAnnotationConstants.TABLE_GENERATOR_ANNO.all()),
                                                                               "pkColumnName"),
                                                            injectionHostUExpression()
                                                              .annotationParam(string()
                                                                                 .oneOf(JpaAnnotationConstants.TABLE_GENERATOR_ANNO.all()),
                                                                               "valueColumnName")),
                                                         uastInjectionHostReferenceProvider((element, host) -> ORMReferencesUtil.getColumnReferences(host, ORMReferencesUtil.TABLE_GENERATOR_INFO_PROVIDER)), 0.0);
  }
}
