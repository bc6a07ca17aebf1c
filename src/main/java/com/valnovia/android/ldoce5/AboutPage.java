/*
 * Shows a menu of dictionary front-matter and usage pages and opens the chosen one in AboutShow.
 * onCreate inflates the layout and attaches one shared click listener to every page button. The
 * listener passes the clicked view's id to AboutShow as the "page" extra, and AboutShow switches
 * on that id to pick an HTML asset. Search and the options menu are handed to PearsonUtil.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class AboutPage extends Activity  {
	
	/**
	 * Shared by all page buttons, with the view id itself as the payload. A new button needs a
	 * case here, a setOnClickListener call in onCreate and a matching case in AboutShow's switch,
	 * or it opens nothing or a blank page.
	 */
	View.OnClickListener handler = new View.OnClickListener() {  
		  public void onClick(View v) {  
		    
		                  Intent about_page = new Intent();  
		                  about_page.setClass(AboutPage.this, AboutShow.class);  
		                  // The extra is set before the switch, so every case starts the same
		                  // intent and only the id it carries differs: a tap on R.id.foreword
		                  // sends page = R.id.foreword, and AboutShow loads the foreword asset.
		                  about_page.putExtra("page", v.getId());  
		                  switch (v.getId()) {  
		                   case R.id.acknowledgements: 
		                    startActivity(about_page);
		                    break;
		                   case R.id.foreword: 
			                    startActivity(about_page);
			                    break;
		                   case R.id.introduction: 
			                    startActivity(about_page);
			                    break;
		                  case R.id.how_to_use_the_dictionary:  
		                    startActivity(about_page);  
		                     break;
		                  case R.id.pronunciation_table:  
		                    startActivity(about_page);  
		                     break;
		                  case R.id.short_forms_and_labels:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.grammar_codes_and_patterns:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.numbers:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.symbols:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.copyright:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.android_app_help:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.formality:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.agreeing:  
			                    startActivity(about_page);  
			                     break;
		                  case R.id.disagreeing:
			                		startActivity(about_page);
		                      break;
		                  case R.id.apologizing:
			                		startActivity(about_page);
			                    break;
		                  case R.id.opinions:
			                		startActivity(about_page);
			                    break;
		                  case R.id.requests:
			                		startActivity(about_page);
			                    break;
		                  case R.id.suggestions: 
			                		startActivity(about_page);
			                    break;
		                  case R.id.hello: 
			                		startActivity(about_page);
			                    break;
		                  case R.id.goodbye:  
			                		startActivity(about_page);
			                    break;
		                  case R.id.thank_you:  
			                		startActivity(about_page);
			                    break;
		                  case R.id.comm3000: 
			                		startActivity(about_page);
			                    break;
		                  case R.id.defining_vocabulary:  
			                startActivity(about_page); 
		                     break;
		                  case R.id.irregular: 
							startActivity(about_page);  
			                     break;
			              case R.id.geographical:  
							startActivity(about_page);
							break;
						  case R.id.numbers2: 
							startActivity(about_page);
			                break;
						  case R.id.weights:  
							startActivity(about_page);
							break;
						  case R.id.word_formation:  
							startActivity(about_page);
							break;
		                  // An id without a case is only logged, and no activity starts.
		                  default:  
		                	Log.d("AboutPage", "No value found for " + v.getId());
		                }  
		  

		  }  
		};


	/**
	 * Search requests go to PearsonUtil.startSearch with this activity, and its result is
	 * returned.
	 */
	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// WordActivity.clear() is called before the layout is set, as in the other activities
		// shown here.
		WordActivity.clear();

		setContentView(R.layout.about);
		
		// Each registration here is paired with a case in handler. The order of these calls does
		// not matter, because the listener looks only at the clicked id.
		findViewById(R.id.acknowledgements).setOnClickListener(handler);
		findViewById(R.id.foreword).setOnClickListener(handler);
		findViewById(R.id.introduction).setOnClickListener(handler);
		findViewById(R.id.how_to_use_the_dictionary).setOnClickListener(handler);
		findViewById(R.id.pronunciation_table).setOnClickListener(handler);
		findViewById(R.id.short_forms_and_labels).setOnClickListener(handler);
		findViewById(R.id.grammar_codes_and_patterns).setOnClickListener(handler);
		findViewById(R.id.numbers).setOnClickListener(handler);
		findViewById(R.id.symbols).setOnClickListener(handler);
		findViewById(R.id.copyright).setOnClickListener(handler);
		findViewById(R.id.android_app_help).setOnClickListener(handler);
		findViewById(R.id.formality).setOnClickListener(handler);
		findViewById(R.id.agreeing).setOnClickListener(handler);
		findViewById(R.id.disagreeing).setOnClickListener(handler);
		findViewById(R.id.apologizing).setOnClickListener(handler);
		findViewById(R.id.opinions).setOnClickListener(handler);
		findViewById(R.id.requests).setOnClickListener(handler);
		findViewById(R.id.suggestions).setOnClickListener(handler);
		findViewById(R.id.hello).setOnClickListener(handler);
		findViewById(R.id.goodbye).setOnClickListener(handler);
		findViewById(R.id.thank_you).setOnClickListener(handler);
		findViewById(R.id.geographical).setOnClickListener(handler);
		findViewById(R.id.numbers2).setOnClickListener(handler);
		findViewById(R.id.weights).setOnClickListener(handler);
		findViewById(R.id.word_formation).setOnClickListener(handler);
		findViewById(R.id.irregular).setOnClickListener(handler);
		findViewById(R.id.comm3000).setOnClickListener(handler);
		findViewById(R.id.defining_vocabulary).setOnClickListener(handler);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is built by PearsonUtil with the ABOUT constant, the same one AboutShow passes.
		return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.ABOUT);
	}

	/**
	 * Only logs the view's string form and starts no page.
	 */
	public void onMyButtonClick(View not) {
		Log.d("View", not.toString());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu choices are handled entirely by PearsonUtil, which receives this activity.
		return PearsonUtil.onOptionsItemSelected(item, this);
	}
}
