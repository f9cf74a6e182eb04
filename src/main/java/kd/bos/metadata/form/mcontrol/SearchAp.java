/*
 * Describes a search control, keeping its empty-text tip, the list of searchable field items and a
 * show mode, and builds a Search control at runtime. createControl extends the inherited container
 * map with the type "search" and adds each setting only when it is set: a non-blank tip, a
 * non-empty item list or a non-zero show mode. setRuntimeSimpleProperties passes the show mode to
 * the runtime Search.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.form.control.Search;
import kd.bos.form.control.SearchItem;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
/**
 * 搜索控件元数据
 * 
 *
 */
public class SearchAp extends ContainerAp<Search> {
	public static final String GENLISTID = "pcsearch";

	/**
	 * Starts as an empty list, so createControl can call size() on a new object without any setter
	 * having been called.
	 */
	private List<SearchItem> searchFieldItems = new ArrayList<SearchItem>();
	private LocaleString searchEmptyText;
	
	private int showModel;

	@SimplePropertyAttribute(name = "ShowModel")
	public int getShowModel() {
		return showModel;
	}

	public void setShowModel(int showModel) {
		this.showModel = showModel;
	}
	
	@SimplePropertyAttribute(name = "SearchEmptyText")
	public LocaleString getSearchEmptyText() {
		return searchEmptyText;
	}

	public void setSearchEmptyText(LocaleString searchEmptyText) {
		this.searchEmptyText = searchEmptyText;
	}

	/**
	 * The getter returns the stored list itself, so items added through it appear in the next
	 * createControl output.
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = SearchItem.class)
	public List<SearchItem> getSearchFieldItems() {
		return this.searchFieldItems;
	}

	public void setSearchFieldItems(List<SearchItem> searchFieldItems) {
		this.searchFieldItems = searchFieldItems;
	}

	@Override
	protected Search createRuntimeControl() {
		return new Search();
	}

	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		// The cast expects the Search made by createRuntimeControl. The show mode is set before
		// the inherited properties are applied.
		Search search = (Search) ctl;
		search.setShowModel(this.getShowModel());
		
		super.setRuntimeSimpleProperties(ctl);
	}

	@Override
	public Map<String, Object> createDesignerControl() {
		Map<String, Object> ctl = super.createDesignerControl();
		return ctl;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "search");
		if (StringUtils.isNotBlank(this.getSearchEmptyText())) {
			ctl.put("emptytip", this.getSearchEmptyText());
		}
		if (this.getSearchFieldItems().size() > 0) {
			ctl.put("searchitems", this.searchFieldItems);
		}
		if (this.getShowModel() != 0) {
			ctl.put("showModel", this.getShowModel());
		}
		return ctl;
	}

}
