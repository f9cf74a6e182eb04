// Replaces the platform entity module's element of a business application, as designed in the developer portal.
package kd.bos.entity.devportal;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class AppElement {
	private LocaleString name = new LocaleString();
	private LocaleString description = new LocaleString();
	private Short seq;
	private String visible;
	private String deployStatus;
	private String dbRoute;
	private String image;
	private String mainFormID;
	private String mainFormType;
	private String homeURL;
	private String openType;
	private String allUserApp;
	private String userType;
	private String orgFunc;

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	public LocaleString getDescription() {
		return description;
	}

	public void setDescription(LocaleString description) {
		this.description = description;
	}

	/** Order among the apps of the portal. */
	@SimplePropertyAttribute
	public Short getSeq() {
		return seq;
	}

	public void setSeq(Short seq) {
		this.seq = seq;
	}

	/** "true" or "1" when the app is shown. */
	@SimplePropertyAttribute
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	/** "2" once the app is published. */
	@SimplePropertyAttribute
	public String getDeployStatus() {
		return deployStatus;
	}

	public void setDeployStatus(String deployStatus) {
		this.deployStatus = deployStatus;
	}

	@SimplePropertyAttribute
	public String getDbRoute() {
		return dbRoute;
	}

	public void setDbRoute(String dbRoute) {
		this.dbRoute = dbRoute;
	}

	@SimplePropertyAttribute
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** Id of the home form. */
	@SimplePropertyAttribute
	public String getMainFormID() {
		return mainFormID;
	}

	public void setMainFormID(String mainFormID) {
		this.mainFormID = mainFormID;
	}

	/** "1" when the home page is a URL (homeURL) instead of a form. */
	@SimplePropertyAttribute
	public String getMainFormType() {
		return mainFormType;
	}

	public void setMainFormType(String mainFormType) {
		this.mainFormType = mainFormType;
	}

	@SimplePropertyAttribute
	public String getHomeURL() {
		return homeURL;
	}

	public void setHomeURL(String homeURL) {
		this.homeURL = homeURL;
	}

	@SimplePropertyAttribute
	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	@SimplePropertyAttribute
	public String getAllUserApp() {
		return allUserApp;
	}

	public void setAllUserApp(String allUserApp) {
		this.allUserApp = allUserApp;
	}

	@SimplePropertyAttribute
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@SimplePropertyAttribute
	public String getOrgFunc() {
		return orgFunc;
	}

	public void setOrgFunc(String orgFunc) {
		this.orgFunc = orgFunc;
	}
}
