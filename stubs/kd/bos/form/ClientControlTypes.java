// Replaces the platform's names of the client control types written into control maps.
package kd.bos.form;

public class ClientControlTypes {
	public static final String CascadeMenu = "cascademenu";
	public static final String Hyperlink = "hyperlink";
	public static final String IFrame = "iframe";
	public static final String QRCode = "qrcode";
	public static final String Widget = "widget";
	public static final String WidgetContainer = "widgetcontainer";
	public static final String WidgetGroupPanel = "widgetgrouppanel";
}
