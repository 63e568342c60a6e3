// Stand-in for the engine's trailer set (not the real engine): the trailers of one uit_ file.
package com.doodlemobile.basket.ui.trailer;

import com.doodlemobile.basket.ui.UIView;

import java.util.ArrayList;

public class TrailerSet {
	final ArrayList<Trailer> trailers = new ArrayList<Trailer>();

	public Trailer getTrailer(int id) {
		for (Trailer t : trailers)
			if (t.getId() == id)
				return t;
		return null;
	}

	/** Finds each element's target view in root. */
	public void prepare(UIView root) {
		for (Trailer t : trailers)
			t.prepare(root);
	}
}
