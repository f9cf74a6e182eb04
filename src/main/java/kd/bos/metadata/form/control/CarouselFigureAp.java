/*
 * Describes a carousel control for the client, built on ButtonAp's description with the type
 * replaced by "carousel". Images come from two sources. Picture paths are read from the
 * bos_carouselbase record whose number equals basdataNumber and sent as carouselpicture. The
 * name/url pairs in carouselImg are sent as defaultImage. Timing, slide bar and aspect ratio are
 * always sent, while dot position, page-turn buttons and stop-on-hover are sent only when set. The
 * runtime CarouselFigure receives the resource number and the image list.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.CarouselFigure;
import kd.bos.form.control.CarouselFigureImageItem;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.sdk.annotation.SdkPublic;

/**
 * 轮播控件AP
 */
@SdkPublic
public class CarouselFigureAp extends ButtonAp {

	private String basdataNumber;

	/**
	 * Kept as a string and sent unchanged as "duration"; "4000" is the default value.
	 */
	private String carouselTime = "4000";// 轮播时间

	private boolean showSlideBar = true;// 是否显示滚动条

	private String slideBarAlign = "center";// 滚动条位置

	private String aspectRatio = "3:1";// 宽高比默认3:1

	/**
	 * Replaced as a whole by the setter; createControl skips it when null, and the runtime control
	 * receives this same list reference.
	 */
	private List<CarouselFigureImageItem> carouselImg = new ArrayList<CarouselFigureImageItem>(1);
	
	private int carouselPoint;// 样式选择
	
	private int carouselPageTurn;// 翻页按钮
	
	private boolean carouselStopSpinning;//鼠标滑过不轮播

	/**
	 * 公共资源编号
	 */
	@SimplePropertyAttribute
	public String getBasdataNumber() {
		return basdataNumber;
	}

	/**
	 * 公共资源编号
	 */
	public void setBasdataNumber(String basdataNumber) {
		this.basdataNumber = basdataNumber;
	}

	/**
	 * 轮播时间
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("4000")
	public String getCarouselTime() {
		return carouselTime;
	}

	/**
	 * 轮播时间
	 */
	public void setCarouselTime(String carouselTime) {
		this.carouselTime = carouselTime;
	}

	/**
	 *是否显示滚动条
	 */
	@SimplePropertyAttribute(name = "ShowSlideBar")
	@DefaultValueAttribute("true")
	public boolean isShowSlideBar() {
		return showSlideBar;
	}

	/**
	 *是否显示滚动条
	 */
	public void setShowSlideBar(boolean showSlideBar) {
		this.showSlideBar = showSlideBar;
	}

	/**
	 *滚动条位置
	 */
	@SimplePropertyAttribute(name = "SlideBarAlign")
	@DefaultValueAttribute("center")
	public String getSlideBarAlign() {
		return slideBarAlign;
	}

	/**
	 *滚动条位置
	 */
	public void setSlideBarAlign(String slideBarAlign) {
		this.slideBarAlign = slideBarAlign;
	}

	/**
	 *宽高比
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("3:1")
	public String getAspectRatio() {
		return aspectRatio;
	}

	/**
	 *宽高比
	 */
	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	/**
	 *轮播的图片
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = CarouselFigureImageItem.class)
	public List<CarouselFigureImageItem> getCarouselImg() {
		return carouselImg;
	}

	/**
	 *轮播的图片
	 */
	public void setCarouselImg(List<CarouselFigureImageItem> carouselImg) {
		this.carouselImg = carouselImg;
	}
	
	@SimplePropertyAttribute(name = "CarouselDotPosition")
	public int getCarouselPoint() {
		return this.carouselPoint;
	}
	
	public void setCarouselPoint(int carouselPoint) {
		this.carouselPoint = carouselPoint;
	}
	
	@SimplePropertyAttribute(name = "CarouselSlideBtn")
	public int getCarouselPageTurn() {
		return this.carouselPageTurn;
	}
	
	public void setCarouselPageTurn(int carouselPageTurn) {
		this.carouselPageTurn = carouselPageTurn;
	}
	
	@SimplePropertyAttribute(name = "CarouselStopOnHover")
	public boolean isCarouselStopSpinning() {
		return this.carouselStopSpinning;
	}
	
	public void setCarouselStopSpinning(boolean carouselStopSpinning) {
		this.carouselStopSpinning = carouselStopSpinning;
	}
	
	/**
	 * 创建控件的客户端描述对象
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ORM orm = ORM.create();
		List<String> urls = new ArrayList<>();
		ctl.put("type", "carousel");
		// Without a resource number no query runs, and carouselpicture is sent as an empty array.
		if (basdataNumber != null) {
			QFilter filter = new QFilter("number", "=", basdataNumber);
			// Reads the picturefield of each entry row of the matching record; try-with-resources
			// closes the DataSet even if the conversion below throws.
			try(DataSet ds = orm.queryDataSet("CarouselFigureAp.createControl", "bos_carouselbase",
					"entryentity.picturefield picturefield", new QFilter[] { filter }, "")){
				DynamicObjectCollection rows = orm.toPlainDynamicObjectCollection(ds);
				if (rows.size() > 0) {
		
					for (DynamicObject dynamicObject : rows) {
						// Rows with a null picture are skipped, so the array can be shorter than
						// the number of entry rows.
						if (dynamicObject.get("picturefield") != null) {
							urls.add(dynamicObject.getString("picturefield"));
						}
					}
				}
			}
		}

		List<Map<String, String>> defaultImage = new ArrayList<>(10);
		if (carouselImg != null) {
			for (CarouselFigureImageItem item : carouselImg) {
				Map<String, String> map = new HashMap<>(2);
				map.put("name", item.getName());
				map.put("url", item.getUrl());
				defaultImage.add(map);
			}
		}
		String[] urlArray = new String[urls.size()];
		ctl.put("carouselpicture", urls.toArray(urlArray));// 图片路径集合
		ctl.put("duration", getCarouselTime());// 轮播时间
		ctl.put("showslidebar", isShowSlideBar());// 是否显示滚动条
		ctl.put("slidebaralign", getSlideBarAlign());// 滚动条位置
		ctl.put("aspectratio", getAspectRatio());// 宽高比
		ctl.put("defaultImage", defaultImage.toArray());

		// A dot position of 0 is treated as the default and not sent.
		if (getCarouselPoint() != 0) {
			ctl.put("carouseldp", getCarouselPoint());
		}
		
		// Page-turn buttons are dropped when the dot position is 1, whatever their setting.
		// Example: dot position 1 with page turn 2 sends carouseldp 1 and no carouselsb; dot
		// position 2 with page turn 2 sends both.
		if (getCarouselPoint() != 1) {
			if (getCarouselPageTurn() != 0) {
				ctl.put("carouselsb", getCarouselPageTurn());
			}
		} 
		
		if (isCarouselStopSpinning()) {
			ctl.put("carouselsoh", isCarouselStopSpinning());
		}
			

		return ctl;
	}

	@Override
	protected CarouselFigure createRuntimeControl() {
		// Only the resource number and the image items are set here; the queried picture paths are
		// used only in the client description.
		CarouselFigure carouselFigure = new CarouselFigure();
		carouselFigure.setBasdataNumber(this.basdataNumber);
		carouselFigure.setImageItems(this.carouselImg);

		return carouselFigure;
	}
}
