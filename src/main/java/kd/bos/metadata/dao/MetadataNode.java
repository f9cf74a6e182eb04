package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;

/**
 * 元数据节点
 * <p>
 * One stored design row of a metadata chain: its own xml, its locale overlays, the extensions that
 * hang on it and the child that inherits from it.
 */
public class MetadataNode implements IMetadataNode, Cloneable {

	private String id;

	private String parentId;

	private String xml;

	private String isv;

	private String version;

	/**
	 * Nodes read from the inheritance path are inherited; the node being read is not.
	 */
	private boolean inherit;

	/**
	 * Starts empty, so a node that never gets locale overlays still answers getLoacleXml with a
	 * map, not null.
	 */
	private LocaleString loacleXml = new LocaleString();

	private List<MetadataNode> extendNodes = new ArrayList<MetadataNode>();

	/**
	 * A node has at most one child. MetadataTree sets it, and when two nodes name the same parent
	 * the one linked later replaces the earlier.
	 */
	private MetadataNode childNode;

	public MetadataNode(String id, String parentId, String xml) {
		// The short constructors give a node that is not inherited and has a null isv.
		this(id, parentId, xml, false);
	}

	public MetadataNode(String id, String parentId, String xml, String isv) {
		this(id, parentId, xml, false, isv);
	}

	public MetadataNode(String id, String parentId, String xml, boolean inherit) {
		this(id, parentId, xml, inherit, null);
	}

	public MetadataNode(String id, String parentId, String xml, boolean inherit, String isv) {
		this.id = id;
		this.parentId = parentId;
		this.xml = xml;
		this.inherit = inherit;
		this.isv = isv;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getXml() {
		return xml;
	}

	public String getIsv() {
		return isv;
	}

	public boolean isInherit() {
		return inherit;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 语言xml，key为语言（如zh_CN），value为该语言的差异xml
	 */
	public LocaleString getLoacleXml() {
		return loacleXml;
	}

	@Override
	public void setLoacleXml(LocaleString localeString) {
		// The given map is kept as is, not copied, so later changes to it show on this node.
		this.loacleXml = localeString;
	}

	/**
	 * Extension nodes are applied in list order after the node's own xml and before its child.
	 */
	public List<MetadataNode> getExtendNodes() {
		return extendNodes;
	}

	@Override
	public MetadataNode getChildNode() {
		return childNode;
	}

	public void setChildNode(MetadataNode childNode) {
		this.childNode = childNode;
	}

	/**
	 * The copy gets its own extension list and locale map, so clearing or filling them leaves this
	 * node as it is. The child link is shared.
	 */
	@Override
	protected MetadataNode clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. Without the next lines the copy would share the
		// extension list and locale map with this node.
		MetadataNode node = (MetadataNode) super.clone();
		node.extendNodes = new ArrayList<MetadataNode>(this.extendNodes);
		node.loacleXml = new LocaleString();
		node.loacleXml.putAll(this.loacleXml);
		return node;
	}
}
