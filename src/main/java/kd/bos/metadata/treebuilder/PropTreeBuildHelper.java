/*
 * Builds tree nodes for entity properties, deciding for each property whether it passes the
 * filters in a PropTreeBuildOption. Basedata and multi-basedata properties are expanded into the
 * fields of the entity type they reference. canAddProperty is the gate that every builder here
 * calls before a property becomes a node. buildPropNode turns a property into a node whose id is
 * its dotted key path and whose text is its dotted caption path. buildRefBaseDataTypeNodes and the
 * two private converters call each other recursively, so each level of reference adds one segment
 * to both prefixes. buildPKFieldNode adds the primary key and, for entries, the seq field.
 */
package kd.bos.metadata.treebuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.tree.TreeNode;

/**
 * Holds only static helpers and keeps no state, so each result depends only on the arguments and
 * the option passed in.
 */
class PropTreeBuildHelper extends BuildHelper{
	/**
	 * 判断实体类型是否为被选择的有效类型
	 * @param entityType 实体类型
	 * @param invalidClsSet 无效类型
	 * @param selectedEntity 被选择的实体
	 * @return 是否可添加
	 */
	public static boolean canAddEntry(EntityType entityType, Collection<Class<?>> invalidClsSet, Set<String> selectedEntity) {
		// An entry qualifies only when its class is not in the excluded set and its name is
		// already in the selected set, so an empty selected set admits no entry.
		return !isAssignableFrom(invalidClsSet, entityType.getClass()) 
				&& selectedEntity.contains(entityType.getName()) ;
	}
	
	/**
	 * 判定属性有效性：
	 * 	#	是否有效类型
	 * 	#	是否与匹配属性相符
	 * @param property 属性对象
	 * @param option		构建选项
	 * @return 属性是否有效
	 */
	public static boolean canAddProperty(IDataEntityProperty property, PropTreeBuildOption option) {
		// 属性类型 排除无效类型
		if(isAssignableFrom(option.getInvalidClassTypes(), property.getClass())){
			// Exclusion is checked first, so a property of an excluded class is rejected even when
			// it would otherwise match.
			return false;
		}
		
		// 属性类型 排除非要求类型 
		if(option.getMatchedClassTypes() != null && !option.getMatchedClassTypes().isEmpty() && !isAssignableFrom(option.getMatchedClassTypes(), property.getClass())){
			// A null or empty required-class list means no class restriction; otherwise the
			// property's class must pass the required-class check.
			return false;
		}
		
		// 匹配属性实体
		if( option.getMatchedProperty() != null){
			// For an item-class match, a candidate passes if it comes from the same sample master,
			// or if any entity number it references is also referenced by the matched property;
			// for example, candidate {A, B} against matched {B, C} passes through B.
			if(option.getMatchedProperty() instanceof ItemClassProp){
				if(((BasedataProp)option.getMatchedProperty()).isFromSampleMaster(property)){
					return true;
				}
				// Resolved once and then cached in the option; see getMatchedItemClassTypes.
				Set<String> matchEntityNumbers = option.getMatchedItemClassTypes();
				Set<String> currEntityNumbers = null;
				if(property instanceof ItemClassProp){
					currEntityNumbers = option.parseItemClassRefMasterEntity((ItemClassProp)property);
				} else if(property instanceof BasedataProp){
					currEntityNumbers = option.parseBDRefMasterEntity((BasedataProp)property);
				} else{
					// A property that is neither item-class nor basedata references nothing, so
					// the loop below finds no overlap and the property is rejected.
					currEntityNumbers =new HashSet<>(0);
				}
				for(String entityNumber : currEntityNumbers){
					if(matchEntityNumbers.contains(entityNumber)){
						return true;
					}
				}
				return false;
			}
			else if(option.getMatchedProperty() instanceof BasedataProp){
				// For a basedata match, a candidate that is not from the same sample master is
				// rejected, and one that is passes.
				if(!((BasedataProp)option.getMatchedProperty()).isFromSampleMaster(property)){
					return false;	
				}
			} 
			else if(!option.getMatchedProperty().getClass().isInstance(property)){
				// For any other matched property, the candidate must be an instance of the matched
				// property's runtime class, meaning that class or a subclass.
				return false;
			}	
		}
		
		return true;
	}
	
	/**
	 *  构建属性树节点
	 * @param property 属性
	 * @param parentNode 父节点
	 * @param keyPrefix key前缀，不为空时以.连接属性名
	 * @param capPrefix 标题前缀，不为空时以.连接属性标题
	 * @param isDynamicText 是否构建动态标识
	 * @return 属性节点
	 */
	public static TreeNode buildPropNode(IDataEntityProperty property, TreeNode parentNode, String keyPrefix, String capPrefix, boolean isDynamicText){
		TreeNode fldNode = new TreeNode();
		// The cast requires a DynamicProperty and throws ClassCastException for any other
		// implementation. A null property yields an empty TreeNode rather than null; parentNode
		// must be non-null whenever the property is not.
		DynamicProperty prop = (DynamicProperty)property;
		if(prop != null){
			String fullPropName = StringUtils.isBlank(keyPrefix)?prop.getName():keyPrefix + "." + prop.getName();
			String fldNodeId = fullPropName;
			if(isDynamicText){
				// Example: keyPrefix "entry" with name "qty" gives the id "entry.qty", or
				// "{entry.qty}" when dynamic text is on.
				fldNodeId = "{" + fullPropName + "}";
			}
			// The caption falls back to the property name when no display name is set, and
			// capPrefix is joined to it with a dot, as the key prefix is.
			String fldNodeName = (prop.getDisplayName() == null?prop.getName():prop.getDisplayName().toString());
			if(StringUtils.isNotBlank(capPrefix)){
				fldNodeName = capPrefix + "." + fldNodeName;
			}
			
			fldNode = new TreeNode(parentNode.getId(), fldNodeId, fldNodeName);
			fldNode.setIsOpened(false);
		}
		return fldNode;
	}

    
	/**
	 * 引用基础资料类型对象，构建引用基础类型的子属性节点
	 * @param refBDType 引用的基础资料类型
	 * @param bdFieldNode 基础资料字段节点
	 * @param keyPrefix key前缀
	 * @param capPrefix 标题前缀
	 * @param option 构建选项
	 * @return 子属性节点
	 */
	public static List<TreeNode> buildRefBaseDataTypeNodes(MainEntityType refBDType, TreeNode bdFieldNode, String keyPrefix, String capPrefix, PropTreeBuildOption option){
		// A null type means there is nothing to expand, so the result is an empty list.
		if(refBDType == null){
			return new ArrayList<>(0);
		}
        List<TreeNode> refNodes = new ArrayList<TreeNode>();
      	
        for(IDataEntityProperty refProp : refBDType.getFields().values()){
            // Multi-basedata properties are expanded before the collection check, so they are
            // handled even if they are also collection properties. Other collection properties,
            // such as entries, add no nodes.
            if (refProp instanceof MulBasedataProp) {
                refNodes.addAll(buildRefMuliBaseProp2Node((MulBasedataProp)refProp, bdFieldNode, keyPrefix, capPrefix, option));
            }
            
        	if(refProp instanceof ICollectionProperty){
        		continue;
        	}
        	
            // A basedata property recurses into its referenced type, while an ordinary field
            // becomes a single leaf if canAddProperty accepts it.
            if (refProp instanceof BasedataProp) {
            	refNodes.addAll(buildRefBaseProp2Node((BasedataProp)refProp, bdFieldNode, keyPrefix, capPrefix, option));
            } else if(canAddProperty(refProp, option)) {
            	refNodes.add(buildPropNode(refProp, bdFieldNode, keyPrefix, capPrefix, option.isDynamicText()));
            }
        }
        
        return refNodes;
	}
	
	
	/**
	 * 将基础资料属性的引用字段转为树节点
	 * @param refBDProp
	 * @param bdFieldNode
	 * @param keyPrefix
	 * @param capPrefix
	 * @param option
	 * @return
	 */
	private static List<TreeNode> buildRefBaseProp2Node(BasedataProp refBDProp, TreeNode bdFieldNode, String keyPrefix, String capPrefix, PropTreeBuildOption option){
		List<TreeNode> nodes = new ArrayList<>();
		//基础资料类型的引用字段转为树节点
		boolean matched = canAddProperty(refBDProp, option);
		// The node is built even when it does not match, because it may still be needed as the
		// parent of matching sub-fields.
		TreeNode refPropNode = buildPropNode(refBDProp, bdFieldNode, keyPrefix, capPrefix, option.isDynamicText());
		if(matched){
			nodes.add(refPropNode);
		}
        // The cast assumes that any referenced complex type is a MainEntityType. A null type ends
        // the expansion, leaving only the node itself, and only if it matched.
        MainEntityType bdType2 = (MainEntityType)refBDProp.getComplexType();
        
        // 文本基础资料可能没有类型的
        if(bdType2 == null){
        	return nodes;
        }
        // Each recursion adds one segment; for example, keyPrefix "customer" and property "group"
        // give "customer.group" for the sub-fields, and captions grow the same way.
        String keyPrefix2 = keyPrefix + "." + refBDProp.getName();
        String capPrefix2 = capPrefix + "." + (refBDProp.getDisplayName() == null?refBDProp.getName():refBDProp.getDisplayName().toString());
       
    	// This recurses through buildRefBaseDataTypeNodes, which can call back into this method
    	// for nested basedata references.
    	List<TreeNode> refNodes2 = buildRefBaseDataTypeNodes(bdType2, refPropNode, keyPrefix2, capPrefix2, option);
        // With no sub-fields, an unmatched node is dropped and a matched one stays as a leaf. With
        // sub-fields, an unmatched node is still returned as their parent, and a matched one first
        // gets the referenced type's primary-key node when includeBDPropPK is set.
        if (refNodes2.size() > 0) {
        	// 自身不匹配时，仍需作为子属性的父节点加入
        	if(!matched){
        		nodes.add(refPropNode);
        	}
        	else if(option.isIncludeBDPropPK()){
    			// 将基础资料内码转换为对应的内码属性
        		TreeNode idNode = buildPropNode(bdType2.getPrimaryKey(), refPropNode, keyPrefix2, capPrefix2, option.isDynamicText());
    			// The text combines the caption path and the node id through the localized
    			// primary-key label.
    			idNode.setText(String.format(ResManager.loadKDString("%1$s.内码(%2$s)", "PropTreeBuildHelper_2", "bos-metadata", new Object[0]), capPrefix2, idNode.getId()));
				refPropNode.addChild(idNode);
    		}	
        	refPropNode.addChildren(refNodes2);
        }
  
        return nodes;
	}
	
	/**
	 * 多基础资料属性转为树节点
	 * @param refMuliBDProp
	 * @param bdFieldNode
	 * @param keyPrefix
	 * @param capPrefix
	 * @param option
	 * @return
	 */
    private static List<TreeNode> buildRefMuliBaseProp2Node(MulBasedataProp refMuliBDProp, TreeNode bdFieldNode, String keyPrefix, String capPrefix, PropTreeBuildOption option){
		List<TreeNode> nodes = new ArrayList<>();
		boolean matched = canAddProperty(refMuliBDProp, option);
		TreeNode refPropNode =  buildPropNode(refMuliBDProp, bdFieldNode, keyPrefix, capPrefix, option.isDynamicText());
		if(matched){
			nodes.add(refPropNode);
		}
		// Sub-fields come from the type referenced by the inner basedata property, while the
		// prefixes use the multi-basedata property's own name and caption. Otherwise the logic
		// follows buildRefBaseProp2Node.
		BasedataProp refBDProp = (BasedataProp)refMuliBDProp.getRefBaseProp();
		
        // 文本基础资料可能没有类型的
		if(refBDProp == null || refBDProp.getComplexType() == null){
        	return nodes;
        }
		MainEntityType bdType2 = (MainEntityType)refBDProp.getComplexType();
		String keyPrefix2 = keyPrefix + "." + refMuliBDProp.getName();
        String capPrefix2 = capPrefix + "." + (refMuliBDProp.getDisplayName() == null?refMuliBDProp.getName():refMuliBDProp.getDisplayName().toString());
       
    	List<TreeNode> refNodes2 = buildRefBaseDataTypeNodes(bdType2, refPropNode, keyPrefix2, capPrefix2, option);
        if (refNodes2.size() > 0) {
        	// 自身不匹配时，仍需作为子属性的父节点加入
        	if(!matched){
        		nodes.add(refPropNode);
        	}
        	else if(option.isIncludeBDPropPK()){
    			// 将基础资料内码转换为对应的内码属性
        		TreeNode idNode = buildPropNode(bdType2.getPrimaryKey(), refPropNode, keyPrefix2, capPrefix2, option.isDynamicText());
    			idNode.setText(String.format(ResManager.loadKDString("%1$s.内码(%2$s)", "PropTreeBuildHelper_2", "bos-metadata", new Object[0]), capPrefix2, idNode.getId()));
				refPropNode.addChild(idNode);
    		}	
        	refPropNode.addChildren(refNodes2);
        }
  
        return nodes;
	}
    
    /**
     * 构建pk字段，如内码、分录序号
     * @param entityType
     * @param entityNode
     * @param option
     * @return
     */
    public static List<TreeNode> buildPKFieldNode(EntityType entityType, TreeNode entityNode, PropTreeBuildOption option){
    	List<TreeNode> nodes = new ArrayList<>();
    	if(entityType.getPrimaryKey() != null){
    		if(canAddProperty(entityType.getPrimaryKey(), option)){
    			// A main entity's primary key uses the bare property name as its key, such as
    			// "id", while an entry's key is prefixed with the entry node id, such as
    			// "entryentity.id".
    			String prefix = entityType instanceof MainEntityType?"":entityNode.getId();
				TreeNode idNode = buildPropNode(entityType.getPrimaryKey(), entityNode, prefix, "", option.isDynamicText());
    			// The caption comes from the entity node's text rather than from a caption prefix.
    			idNode.setText(String.format(ResManager.loadKDString("%1$s.内码(%2$s)", "PropTreeBuildHelper_2", "bos-metadata", new Object[0]), entityNode.getText(), idNode.getId()));
    			nodes.add(idNode);
    		}
    	}
		// Only entry types get a seq node, and only when they define a property named "seq" that
		// passes canAddProperty; its key is always prefixed with the entry node id.
		if(entityType instanceof EntryType){
			IDataEntityProperty seqProp = entityType.getProperty("seq");
			if(seqProp != null && canAddProperty(seqProp, option)){
				TreeNode seqNode = buildPropNode(seqProp, entityNode, entityNode.getId(), "", option.isDynamicText());
				seqNode.setText(String.format(ResManager.loadKDString("%s.序号", "PropTreeBuildHelper_3", "bos-metadata", new Object[0]),entityNode.getText()));
				nodes.add(seqNode);
			}
		}
		
		return nodes;
    }
    
}
