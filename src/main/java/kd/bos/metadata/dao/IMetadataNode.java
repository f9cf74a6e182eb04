/*
 * Contract for a node that exposes an id, one child node and a setter for locale text.
 */
package kd.bos.metadata.dao;

import kd.bos.dataentity.entity.LocaleString;

public interface IMetadataNode {

    IMetadataNode getChildNode();

    String getId();

    void setLoacleXml(LocaleString localeString);
}
