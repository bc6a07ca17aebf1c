/*
 * Displays one bundled HTML help page in a WebView, chosen by the "page" id that AboutPage or this
 * class puts in the launching intent. The pages link onward by calling JavaScript alert(), and a
 * custom WebChromeClient intercepts each alert and treats its text as a navigation command instead
 * of showing a dialog. Text ending in ".html" opens one of a fixed set of other screens, including
 * new AboutShow instances. Any other text is treated as a word and opened in WordActivity.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AboutShow extends Activity {
  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WordActivity.clear();
		
		setContentView(R.layout.about_view);
		
		   
		  // The extras carry the "page" value read below, which is the view id chosen on the
		  // AboutPage menu or set by a link handler in this class.
		  Bundle bundle = getIntent().getExtras();  
		                
		  WebView webview = (WebView)findViewById(R.id.webview_about);  
		  WebSettings webSettings = webview.getSettings();  
		  // JavaScript must stay on, since the alert-based links below depend on the page's
		  // scripts running.
		  webSettings.setJavaScriptEnabled(true);  //Set Javascript to be usable
		  WebChromeClient client = new WebChromeClient() {  
			  // Every alert is consumed here: result.confirm() releases the waiting script, and
			  // returning true stops the WebView from showing its own dialog.
			  public boolean onJsAlert(WebView view, String url, String message,  
			                                JsResult result) {  
			    // File names map to screens by exact match. An ".html" message that matches none
			    // of the checks below starts nothing but is still confirmed.
			    if (message.endsWith(".html")) {  
			    	
			    	/*	Hack to handle the Com3000 and definingvocab htmls */
			    	
			    	if(message.equals("6.0.1_communication.html"))
			    	{
			            // The communication and defining-vocabulary names open list activities of
			            // their own rather than another HTML page.
			            Intent newActivity = new Intent(AboutShow.this,Com3000Dictionary.class); 
			            startActivity(newActivity);
			    	}
			    	
			    	if(message.equals("6.1.1_definingvocab.html"))
			    	{
			            Intent newActivity = new Intent(AboutShow.this,DefiningVocabularyDictionary.class); 
			            startActivity(newActivity);
			    	}
			      // Each 5.x name reopens this activity with the id whose switch case loads that
			      // same file: "5.1_agreeing.html" gives R.id.agreeing, which loads
			      // html/5.1_agreeing.html from the assets.
			      if(message.equals("5.1_agreeing.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.agreeing);  
						startActivity(about_page);
			      }
			        
			      if(message.equals("5.2_disagreeing.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.disagreeing);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.3_apologising.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.apologizing);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.4_opinions.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.opinions);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.5_requests.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.requests);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.6_suggestions.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.suggestions);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.7_hello.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.hello);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.8_goodbye.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.goodbye);  
						startActivity(about_page);
			      }
			      
			      if(message.equals("5.9_thankyou.html")) {
			        	Intent about_page = new Intent(AboutShow.this,AboutShow.class);
						about_page.putExtra("page", R.id.thank_you);  
						startActivity(about_page);
			      }
			      
			    } else {
			      // Any text that does not end in ".html" is passed as the "word" extra, so a page
			      // can look up a headword by alerting the word itself.
			      Intent search_page = new Intent(AboutShow.this,WordActivity.class);  
			      search_page.putExtra("word", message);  
			      startActivity(search_page);  
			    }
			          
			    result.confirm();  
			    return true; 
			  }  
		  };  
		          
		          
		  // Installed before loadUrl, so alerts raised while the first page loads are already
		  // handled.
		  webview.setWebChromeClient(client);  
		  // getInt returns 0 when "page" is absent. A value with no case below only prints a line
		  // and leaves the WebView empty.
		  int page = bundle.getInt("page");
		         
		           

		  // Each id maps to one file under the app's html assets, so a page id added to AboutPage
		  // needs a case here as well.
		  switch (page) {  
		    case R.id.acknowledgements:  
		      webview.loadUrl("file:///android_asset/html/1.0_acknowledgements.html");  
		        break;
		    case R.id.foreword:  
		      webview.loadUrl("file:///android_asset/html/1.1_foreword.html");  
		        break;
		    case R.id.introduction:  
		      webview.loadUrl("file:///android_asset/html/1.2_introduction.html");  
		        break;
		    case R.id.how_to_use_the_dictionary:  
		      webview.loadUrl("file:///android_asset/html/2.0_how_to_use.html");  
		        break;
		    case R.id.pronunciation_table:  
			   webview.loadUrl("file:///android_asset/html/2.1_prons.html");  
			       break;
		    case R.id.short_forms_and_labels:  
			   webview.loadUrl("file:///android_asset/html/2.2_shortforms.html");  
			       break;
		    case R.id.grammar_codes_and_patterns:  
			   webview.loadUrl("file:///android_asset/html/2.3_grammarcodes.html");  
			       break;
		    case R.id.numbers:  
			   webview.loadUrl("file:///android_asset/html/2.4_numbers.html");  
			       break;
		    case R.id.symbols:  
			   webview.loadUrl("file:///android_asset/html/2.5_symbols.html");  		      
			       break;
		    case R.id.copyright:  
			   webview.loadUrl("file:///android_asset/html/3.0_copyright.html");  		      
			       break;
		    case R.id.android_app_help:  
			   webview.loadUrl("file:///android_asset/html/help.html");  		      
			       break;
		    case R.id.formality:  
			   webview.loadUrl("file:///android_asset/html/5.0_formality.html");  		      
			       break;
		    case R.id.agreeing:  
			   webview.loadUrl("file:///android_asset/html/5.1_agreeing.html");  		      
			       break;
		    case R.id.disagreeing:  
			   webview.loadUrl("file:///android_asset/html/5.2_disagreeing.html");  		      
			       break;
		    case R.id.apologizing:  
			   webview.loadUrl("file:///android_asset/html/5.3_apologising.html");  		      
			       break;
		    case R.id.opinions:  
			   webview.loadUrl("file:///android_asset/html/5.4_opinions.html");  		      
			       break;
		    case R.id.requests:  
			   webview.loadUrl("file:///android_asset/html/5.5_requests.html");  		      
			       break;
		    case R.id.suggestions:  
			   webview.loadUrl("file:///android_asset/html/5.6_suggestions.html");  		      
			       break;
		    case R.id.hello:  
			   webview.loadUrl("file:///android_asset/html/5.7_hello.html");  		      
			       break;
		    case R.id.goodbye:  
			   webview.loadUrl("file:///android_asset/html/5.8_goodbye.html");  		      
			       break;
		    case R.id.thank_you:  
			   webview.loadUrl("file:///android_asset/html/5.9_thankyou.html");  		      
			       break;
		    case R.id.comm3000:  
			   webview.loadUrl("file:///android_asset/html/6.0_communication.html");  		      
			       break;
		    case R.id.defining_vocabulary:  
			   webview.loadUrl("file:///android_asset/html/6.1_definingvocab.html");  		      
			       break;
		    case R.id.irregular:  
			   webview.loadUrl("file:///android_asset/html/6.2_irregverbs.html");  		      
			       break;
		    case R.id.geographical:  
			   webview.loadUrl("file:///android_asset/html/7.0_geo_names.html");  		      
			       break;
		    case R.id.numbers2:  
			   webview.loadUrl("file:///android_asset/html/7.1_numbers.html");  		      
			       break;
		    case R.id.weights:  
			   webview.loadUrl("file:///android_asset/html/7.2_weights.html");  		      
			       break;
		    case R.id.word_formation:  
			   webview.loadUrl("file:///android_asset/html/7.3_wordformation.html");  		      
			       break;
		    // Unknown ids are written to standard output rather than to the Android log.
		    default:  
		    	System.out.println("No value found page =" + page);
		  }
		                
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same ABOUT menu as AboutPage.
		return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.ABOUT);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return PearsonUtil.onOptionsItemSelected(item, this);
	}
	
	/**
	 * Search requests are forwarded to PearsonUtil.startSearch.
	 */
	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}
}
