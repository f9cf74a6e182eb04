// Replaces the platform's runtime carousel figure.
package kd.bos.form.control;

import java.util.List;

public class CarouselFigure extends Button {
	private String basdataNumber;
	private List<CarouselFigureImageItem> imageItems;

	public void setBasdataNumber(String basdataNumber) {
		this.basdataNumber = basdataNumber;
	}

	public void setImageItems(List<CarouselFigureImageItem> imageItems) {
		this.imageItems = imageItems;
	}
}
