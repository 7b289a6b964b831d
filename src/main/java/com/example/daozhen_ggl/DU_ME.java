/*
 * Opens the personal page: it registers itself with the application object, closes when the back
 * icon is tapped and opens the SecSZ screen when the settings row is tapped.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.MyApplication;

public class DU_ME extends Activity {
	private ImageView back;
	private RelativeLayout setLayout;
	private MyApplication app;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.du_me);
       setLayout = (RelativeLayout) findViewById(R.id.du_me_shezhi);
       back = (ImageView) findViewById(R.id.du_me_back);
       app=(MyApplication) getApplication();
		// Hands this activity to MyApplication before any listener is set.
		app.setActivity(this);
       back.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
        	   DU_ME.this.finish();
           }
       });
       setLayout.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
      			// SecSZ opens on top of this screen, so going back from it returns here.
      			Intent intents=new Intent(DU_ME.this,SecSZ.class);
      			startActivity(intents);
           }
       });
	}

}
