/*
 * Shows the static user-agreement layout under a status bar tinted with R.color.top; the back
 * image finishes the Activity, and nothing else reacts to input or is loaded.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Sec_UserAgreement extends Activity
{
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Tinting is applied before setContentView, as in the other screens.
        PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
        setContentView(R.layout.sec_useragreement);
        backImageView = (ImageView) findViewById(R.id.sec_useragreement_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
               Sec_UserAgreement.this.finish();
            }
        });
    }
    
}
