/*
 * Shows six help images in a swipeable gallery whose adapter serves them by position from a fixed
 * array of drawable ids. The return image's click handler finishes the activity.
 */
package net.selroza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import net.selroza.zhCN.R;

public class HelpPage extends Activity {
	private static final int[] PAGES = new int[]{R.drawable.htp_cut_01, R.drawable.htp_cut_02, R.drawable.htp_cut_03,
			R.drawable.htp_cut_04, R.drawable.htp_cut_05, R.drawable.htp_cut_06};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helplayout);
		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public Object getItem(int position) {
				// The item is the drawable resource id at that position.
				return PAGES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused and only its image is swapped. This relies on the
				// gallery handing back only ImageViews that this adapter created.
				ImageView page = convertView == null ? new ImageView(HelpPage.this) : (ImageView) convertView;
				page.setImageResource(PAGES[position]);
				return page;
			}
		});
		findViewById(R.id.imagereturn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing goes back to whichever activity opened the help.
				finish();
			}
		});
	}
}
