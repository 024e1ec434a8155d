/*
 * Minimal activity that only shows the R.layout.test layout, with no logic of its own.
 */
package com.veldanor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veldanor.R;

public class Test extends AppCompatActivity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
