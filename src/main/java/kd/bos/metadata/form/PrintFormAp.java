/*
 * Root container of a print template, holding its page setup, space-saving and header and footer
 * switches, language, data source settings and plugins. Each accessor pair is exposed as a
 * property through its attribute. The defaults describe an A4 page in the vertical direction,
 * 210mm by 297mm, with 25mm top and bottom margins and 19mm side margins.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.FormRoot;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.print.control.BaseContainer;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class PrintFormAp extends BaseContainer<FormRoot>  {

	/** 版本Id */
	private static final long serialVersionUID = 1559905075638280198L;
	/** 插件集合 */
	private List<Plugin> plugins = new ArrayList<Plugin>();
	/** 页面大小 */
	private String paper = "A4";
	/** 纸张方向 */
	private String paperDirection = "vertical";
	/** 默认打印表格宽度 */
	private LocaleString width = new LocaleString("210mm");
	/** 默认打印表格高度 */
	private LocaleString height = new LocaleString("297mm");
	/** 上边距 */
	private LocaleString marginTop = new LocaleString("25mm");
	/** 下边距 */
	private LocaleString marginBottom = new LocaleString("25mm");
	/** 左边距 */
	private LocaleString marginLeft = new LocaleString("19mm");
	/** 右边距 */
	private LocaleString marginRight = new LocaleString("19mm");
	/** 纵向节省空间 */
	private boolean verEconomic = false;
	/** 横向节省空间 */
	private boolean horEconomic = false;
	/** 打印格式语言 */
	private String language;
	/** 数据源自定义 */
	private String customDataSource;
	/** 打印模板关联查询数据源自定义 */
	private String refQueryDataSource;

	/** 打印页眉,是否打印 */
	private boolean showHeader = false;

	/** 打印页脚,是否打印 */
	private boolean showFooter = false;

	/** 自适应纸张大小 */
	private boolean dynamicPaper = false;

	/** 标识打印时传递的数据类型 */
	private String inteFormat;

	@SimplePropertyAttribute
	public String getInteFormat(){return inteFormat;}
	public void setInteFormat(String inteFormat){this.inteFormat=inteFormat;}

	@SimplePropertyAttribute
	public String getPaper() {
		return  paper;
	}

	/**
	 * Stores only the paper name; width, height, direction and margins are not recalculated when
	 * it changes.
	 */
	public void setPaper(String paper){ this.paper = paper; }

	@SimplePropertyAttribute
	public String getPaperDirection(){ return paperDirection; }

	public void setPaperDirection(String direction){ this.paperDirection = direction; }

	@SimplePropertyAttribute
	public LocaleString getMarginTop(){ return marginTop; }

	public void setMarginTop(LocaleString marginTop){ this.marginTop = marginTop; }	

	@SimplePropertyAttribute
	public LocaleString getMarginBottom(){ return marginBottom; }

	public void setMarginBottom(LocaleString bottom){ this.marginBottom = bottom; }	

	@SimplePropertyAttribute
	public LocaleString getMarginLeft(){ return marginLeft; }

	public void setMarginLeft(LocaleString left){ this.marginLeft = left; }	

	@SimplePropertyAttribute
	public LocaleString getMarginRight(){ return marginRight; }

	public void setMarginRight(LocaleString right){ this.marginRight = right; }	

	/**
	 * The attribute default of false matches the field initializer; the same holds for the other
	 * boolean switches below.
	 */
	@SimplePropertyAttribute(name="VerEconomic")
	@DefaultValueAttribute("false")
	public boolean isVerEconomic() {
		return verEconomic;
	}

	public void setVerEconomic(boolean verEconomic) {
		this.verEconomic = verEconomic;
	}
	
	@SimplePropertyAttribute(name = "HorEconomic")
	@DefaultValueAttribute("false")
	public boolean isHorEconomic() {
		return horEconomic;
	}

    public void setHorEconomic(boolean horEconomic) {
		this.horEconomic = horEconomic;
	}

	/**
	 * Width and height override the base container's accessors and read and write this class's own
	 * fields, so they start from the print defaults set here.
	 */
	@Override
	@SimplePropertyAttribute
	public LocaleString getWidth() { return width; }

	@Override
	public void setWidth(LocaleString value) { this.width = value; }

	@Override
	@SimplePropertyAttribute
	public LocaleString getHeight() { return height; }

	@Override
	public void setHeight(LocaleString value) { this.height = value; }

	@CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
	public List<Plugin> getPlugins() { return plugins; }

	@SimplePropertyAttribute
	public String getLanguage(){ return this.language; }

	public void setLanguage(String language){ this.language = language; }

	/**
	 * Both data source settings are plain strings stored as given; nothing in this class parses or
	 * checks them.
	 */
	@SimplePropertyAttribute
	public String getCustomDataSource() {
		return customDataSource;
	}

	public void setCustomDataSource(String dataSource) {
		this.customDataSource = dataSource;
	}

	@SimplePropertyAttribute
	public String getRefQueryDataSource() {
		return refQueryDataSource;
	}

	public void setRefQueryDataSource(String dataSource) {
		this.refQueryDataSource = dataSource;
	}

	@SimplePropertyAttribute(name="ShowHeader")
	@DefaultValueAttribute("false")
	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean value){ this.showHeader = value; }


	@SimplePropertyAttribute(name="ShowFooter")
	@DefaultValueAttribute("false")
	public boolean isShowFooter() {
		return showFooter;
	}

	public void setShowFooter(boolean value){ this.showFooter = value; }

	/**
	 * Like the other switches, dynamic paper is only stored here; it does not change paper, width
	 * or height in this class.
	 */
	@SimplePropertyAttribute(name = "DynamicPaper")
	@DefaultValueAttribute("false")
	public boolean isDynamicPaper() {
		return dynamicPaper;
	}

	public void setDynamicPaper(boolean dynamicPaper){ this.dynamicPaper = dynamicPaper; }

}
