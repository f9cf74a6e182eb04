/*
 * List of categories whose add gives any category with seq 0 the list size before it is appended.
 * For example, adding a zero-seq category to a list of three sets its seq to 3, while a category
 * with seq 7 keeps 7.
 */
package kd.bos.metadata.domainmodel;

import java.util.ArrayList;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CategoryCollection extends ArrayList<Category> {
	private static final long serialVersionUID = -3322031204106775618L;

	@Override
	public boolean add(Category e) {
		// A null element throws NullPointerException here, before the list is touched.
		if (e.getSeq() == 0) {
			e.setSeq(this.size());
		}
		return super.add(e);
	}

}
