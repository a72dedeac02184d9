/*
 * At application start, builds an e_2, sets several of its fields and the noimage drawable, and
 * calls a() on it. The result goes into a chained h builder, and the resulting g is passed to
 * f_2.a().a(...).
 */
package ma.neoxia.macnss;

import android.app.Application;
import android.content.Context;

import com.a.a.a.a.b.c;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.b.a.l;

public class CnssApplication extends Application {
	public void onCreate() {
		super.onCreate();

		Context ctx = getApplicationContext();

		e_2 dob = new e_2();

		dob.h = true;
		dob.i = true;
		dob.m = true;
		dob.c = R.drawable.noimage;
		dob.b = R.drawable.noimage;

		d_2 displayOptions = dob.a();

		g config = new h(ctx).a().b()
				.a(displayOptions).a(new c())
				.a(l.LIFO).c().d();
		f_2.a().a(config);
	}
}
