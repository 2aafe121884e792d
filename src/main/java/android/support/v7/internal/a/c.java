package android.support.v7.internal.a;

import android.support.v4.view.bb;
import android.support.v4.view.dl;
import android.view.View;

class c extends dl {

	final b a;

	c(b owner) {
		this.a = owner;
	}

	// Resets the owner's views once the animation has finished.
	@Override
	public void b(View view) {
		if (a.B && a.r != null) {
			bb.b(a.r, 0.0f);
			bb.b(a.n, 0.0f);
		}
		if (a.q != null && a.y == 1) {
			a.q.setVisibility(8);
		}
		a.n.setVisibility(8);
		a.n.setTransitioning(false);
		a.G = null;
		a.e();
		if (a.m != null) {
			bb.r(a.m);
		}
	}
}
