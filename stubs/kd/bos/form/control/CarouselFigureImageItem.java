// Replaces the platform's default image item of a carousel figure, kept in the form metadata.
package kd.bos.form.control;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CarouselFigureImageItem {
	private String name;
	private String url;

	@SimplePropertyAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
