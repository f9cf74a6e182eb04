package kd.bos.metadata.dao;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 元数据树
 * <p>
 * The nodes of one inheritance chain, linked parent to child, with the extension nodes hung on
 * the node they extend. The root is the node without a parent id; when no such node was read the
 * chain is broken and the root is null.
 */
public class MetadataTree {

	/**
	 * Insertion order is kept. A repeated id replaces the value but keeps the first position.
	 */
	private Map<String, MetadataNode> nodes = new LinkedHashMap<String, MetadataNode>();

	private Map<String, MetadataNode> extNodes = new LinkedHashMap<String, MetadataNode>();

	private MetadataNode rootNode;

	public MetadataTree(List<MetadataNode> list) {
		for (MetadataNode node : list) {
			// With a repeated id the later node wins in the map, but the loop below still links
			// every node in the list.
			nodes.put(node.getId(), node);
		}
		for (MetadataNode node : list) {
			String parentId = node.getParentId();
			// A node naming itself as parent is treated as a root, the same as a blank parent.
			if (StringUtils.isBlank(parentId) || StringUtils.equals(parentId, node.getId())) {
				// Only the first root in list order is kept; any later parentless node is neither
				// root nor linked as a child.
				if (rootNode == null) {
					rootNode = node;
				}
				continue;
			}
			MetadataNode parent = nodes.get(parentId);
			// A parent id not among the read nodes leaves the node unlinked, which is how a broken
			// chain shows.
			if (parent != null) {
				parent.setChildNode(node);
			}
		}
	}

	public MetadataNode getRootNode() {
		return rootNode;
	}

	public Map<String, MetadataNode> getNodes() {
		return nodes;
	}

	public Map<String, MetadataNode> getExtNodes() {
		return extNodes;
	}

	public MetadataNode getNode(String id) {
		return nodes.get(id);
	}

	public MetadataNode getExtNode(String id) {
		return extNodes.get(id);
	}

	public HashSet<String> getNodeIds() {
		return new HashSet<String>(nodes.keySet());
	}

	public HashSet<String> getExtendNodeIds() {
		return new HashSet<String>(extNodes.keySet());
	}

	/**
	 * Hangs each extension on its parent: an extension already placed, else a node of the chain,
	 * else the node it is the master of. The list comes ordered by inherit path, so a parent
	 * extension is placed before its children. An extension with no place in the tree is dropped.
	 */
	public void fillExtends(List<ExtMetadataNode> list) {
		for (ExtMetadataNode ext : list) {
			extNodes.put(ext.getId(), ext);
		}
		for (ExtMetadataNode ext : list) {
			MetadataNode parent = extNodes.get(ext.getParentId());
			// An extension naming itself as parent is not hung on itself; its parent is looked for
			// among the chain nodes instead.
			if (parent == null || parent == ext) {
				parent = nodes.get(ext.getParentId());
			}
			if (parent == null) {
				parent = nodes.get(ext.getMasterId());
			}
			if (parent == null) {
				// Removed so that getExtNode and getExtendNodeIds do not report it. A later
				// extension naming it as parent then falls back to the chain nodes and its master.
				extNodes.remove(ext.getId());
				continue;
			}
			parent.getExtendNodes().add(ext);
		}
	}
}
