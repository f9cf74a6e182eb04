/*
 * Declares hooks that a metadata DAO plug-in can implement around designing, saving, reading,
 * deleting and schema building of metadata. Every method has a default body, so an implementer
 * overrides only the hooks it needs. Most defaults do nothing.
 */
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public interface IMetadataDaoPlugIn {

    default void setDesignMeta(AbstractMetadata child, DesignMeta parent) {
    }

    default void save(AbstractMetadata[] meta) {
    }

    default void clearRootChildenParentId(AbstractMetadata meta) {
    }

    default void saveRuntimeMeta(AbstractMetadata[] meta) {
    }

    default void saveRuntimeMeta(boolean isGroupAppOverride, AbstractMetadata[] metas) {
    }

    default void builderSchemaAfterSave() {
    }

    /**
     * By default no build errors are reported: a new, empty, mutable list is returned.
     */
    default List<ErrorInfo> getBuildErrors(AbstractMetadata[] entityMetas) {
        return new ArrayList<>();
    }

    /**
     * The default returns a new empty set, not the argument it was given.
     */
    default HashSet<String> loadDisableExtend(HashSet<String> extObjectIds) {
        return new HashSet<>();
    }

    default void afterReadMeta(AbstractMetadata meta) {
    }

    default void delete(String metaId) {
    }

    /**
     * The default delegates to ExtMetadataNode.loadExtendNode with the same arguments, so an
     * override replaces that lookup completely.
     */
    default List<ExtMetadataNode> loadExtendNode(IDataEntityType designerMetaType, MetadataTree tree, Set<String> withoutIds) {
        return ExtMetadataNode.loadExtendNode(designerMetaType, tree, withoutIds);
    }

    default void fillMetaTerm(AbstractMetadata meta, IDataEntityType metaType, boolean isDesign, List<String> allowTerms) {
    }

    default void setAppGroup(String appGroup) {
    }
}
