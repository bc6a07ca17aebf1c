/*
 * Runs the dictionary's main screen: it picks a phone or tablet arrangement from the is_tablet
 * boolean resource and turns callbacks from its fragments (search results, menu picks, tab
 * changes, settings, detail loading) into fragment transactions on the layout's containers. The
 * search box and its result list are refilled or collapsed by resetSearchView from onCreate,
 * onResume, onPostResume, onPause and tab changes, using the clipboard or the latest history
 * headword as preferences allow. Only the phone path creates slidingMenu, and several methods
 * dereference it with !!, while actionMode is stored by onActionModeStarted and later finished by
 * the copy and search handlers. A local word-of-the-day receiver lives from onCreate to onDestroy.
 * Once the base class reports a cached zip, onResume runs one-time steps, each guarded by a
 * preference flag: a favorites table column migration and a bookmark import.
 */
package com.valnovia.android.ldoce5.Activity

import com.valnovia.android.ldoce5.R

import app.dbsetup.DatabaseHelper
import app.dbsetup.DatabaseSetupActivity
import app.dbsetup.TourFragment
import app.dbsetup.WordLookup
import core.ViaPopupDialog

import app.dictionary.ui.AboutFragment
import app.dictionary.ui.BookmarksFragment
import app.dictionary.ui.HeadwordListFragment
import app.dictionary.ui.HighFrequencyFragment
import app.dictionary.ui.HistoryFragment
import app.dictionary.ui.IndexFragment
import app.dictionary.ui.SettingsFragment
import app.dictionary.ui.SimpleFragment
import app.dictionary.ui.WordDetailFragment

import app.state.AppPreferences.INSTANCE as AppPreferences
import app.state.WordOfTheDayAlarms

import app.model.ExampleSenseItem
import app.model.WordEntry as IndexRowItem
import app.model.WordEntry as SearchRowItem

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.ClipboardManager
import android.util.Log
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.valnovia.android.ldoce5.Fragment.BottomBarsFragment
import com.valnovia.android.ldoce5.Fragment.SearchFragment
import com.valnovia.android.ldoce5.Fragment.SlidingMenuFragment
import com.valnovia.android.ldoce5.Util.Analytics
import com.valnovia.android.ldoce5.Util.ResultListAdapter as AlphabetListAdapter
import com.valnovia.android.ldoce5.Util.DictionaryHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Main activity for the LDOCE5 app with slide menu, search, and index functionality.
 *
 * This activity handles the layout switching between tablet and phone, search, detail view, settings, and word of the day features.
 */
class SlideMenuSearchAndIndex1 : DatabaseSetupActivity(), View.OnClickListener, SlidingMenuFragment.OnMenuItemSelectListener, SearchFragment.OnSearchResultListener, BottomBarsFragment.OnTabChangeListener, WordDetailFragment.DetailFragmentListener, HighFrequencyFragment.OnWordsLoadedListener, SettingsFragment.OnSettingsListener {

    /**
     * Inner, so it can call the activity's showWordOfDayPopupIfNeeded; each matching local
     * broadcast reruns the same four-condition check that onResume uses.
     */
    inner class WordOfDayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showWordOfDayPopupIfNeeded()
        }
    }

    /**
     * Set only by setupSlidingMenu, which onCreate calls on the phone layout alone, so on tablet
     * this stays null.
     */
    private var slidingMenu: SlidingMenu? = null
    /**
     * Stored by onActionModeStarted; onCopyClick and onSearchClick finish it with !!, so they need
     * an action mode to have started first.
     */
    private var actionMode: ActionMode? = null
    /**
     * Only onNewIntent sets this, to true, and nothing here sets it back; while it is true,
     * onResume skips checkMediaDownload when no zip is cached.
     */
    private var newIntentReceived = false
    private val tag = "SlideMenuIndex"
    private val backStackName = "DETAIL_BACK_STACK"
    /**
     * One instance is held in a field so the object registered in onCreate is the same one that
     * onDestroy unregisters.
     */
    private var wordOfDayReceiver: WordOfDayReceiver = WordOfDayReceiver()

    private fun unregisterWordOfDayReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wordOfDayReceiver)
    }

    /**
     * An empty override, so calls to this hook on this activity do nothing.
     */
    override fun setSaveSearchEnabled(enabled: Boolean) {}

    /**
     * Gives existing favorites rows a date by adding entryDate with a fixed default equal to
     * today's date, formatted when this runs. The preference is set only after execSQL returns. If
     * the ALTER fails (SQLite rejects adding a column that already exists), the exception reaches
     * onResume's catch and the flag stays false, so the next resume tries again.
     */
    private fun addEntryDateColumn() {
        //adds column to table of which the date entry is added
        // - useful if no date is present so we can migrate existing data
        val defaultDate  = Date()
        val dateFormat = "dd/MM/yyyy"
        // The pattern gives a two-digit day, two-digit month and four-digit year separated by
        // slashes; the default locale decides the digit characters.
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        val formattedDate = sdf.format(defaultDate) // Current date in specified format

        val db = DatabaseHelper.openDatabase()
        // The date is put into the SQL as a quoted text literal, so every existing row gets that
        // same string as its entryDate.
        val sql =  String.format("ALTER TABLE favorites ADD COLUMN entryDate DATETIME default '" + formattedDate + "'")
        db.execSQL(sql)
        db.close()
        //don't need the column to added again
        AppPreferences.setFavTableUpdated(true)
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog, runs the favorites sync on the
     * calling (main) thread, then waits a fixed 3000 ms before the completion alert replaces the
     * dialog. The dialog's lifetime is therefore set by the timer, not by any signal from the
     * sync.
     */
    private fun showLoadingDialog(){
        val context = this
        val progressDialog = ProgressDialog(context, android.R.style.Theme_Material_Light_Dialog_Alert)

        progressDialog.apply {
            setCancelable(false)
            setTitle(getString(R.string.bookmarks_import_progress_title))
            setMessage(getString(R.string.bookmarks_import_progress_message))
            isIndeterminate = true
            setCanceledOnTouchOutside(false)
            show()
        }

        // The no-argument Handler binds to the current thread's Looper, which is the main thread
        // here, so the delayed block runs on the UI thread.
        val handler = Handler()
        // This runs before postDelayed is scheduled, so the three-second wait only starts once
        // this call has returned.
        DictionaryHelper.syncFavorites(this)

        // Inside a Kotlin lambda, this still means the activity, so the activity and the captured
        // context are the same object.
        handler.postDelayed({
            showLoadedAlert(context, this, progressDialog)
        }, 3000)
    }

    /**
     * Shows the non-cancelable "done" alert first and dismisses the progress dialog after it; the
     * OK button only cancels the alert.
     */
    private fun showLoadedAlert(context: Context, activity: SlideMenuSearchAndIndex1, progressDialog: ProgressDialog) {
        val builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
        builder.setTitle(activity.getString(R.string.bookmarks_import_done_title))
        builder.setMessage(activity.getString(R.string.bookmarks_import_done_message)).setCancelable(false)
            .setPositiveButton(activity.getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
        val alertDialog = builder.create()
        alertDialog.show()
        progressDialog.dismiss()
    }

    /**
     * On phone this is the expand/collapse button's handler. It hides the soft keyboard, logs an
     * analytics event, then closes the sliding menu if it is open and opens it with animation
     * otherwise.
     */
    private fun onExpandCollapseClick(activity: SlideMenuSearchAndIndex1, view: View) {
        val imm = activity.application.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // isActive() with no argument reports whether any view is currently active in the input
        // method.
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(activity.slidingMenu!!.windowToken, 0)
        }
        val bundle = Bundle()
        // Three fixed string keys are sent to Analytics.logEvent; whatever reads these events
        // depends on those key names.
        bundle.putString("eventCategory", "expand_collapse_button_click")
        bundle.putString("eventAction", "expand_collapse_button_clicked")
        bundle.putString("eventLabel", "Expand/Collapse SlideMenuButton")
        Analytics.logEvent(bundle)
        if (activity.slidingMenu!!.isMenuShowing()) {
            activity.slidingMenu!!.showContent()
        } else {
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(activity.slidingMenu!!.windowToken, 0)
            }
            activity.slidingMenu!!.toggle(true)
        }
    }

    /**
     * LocalBroadcastManager delivers only intents sent through the same manager inside this
     * process, and only those matching this action string.
     */
    private fun registerWordOfDayReceiver() {
        val filter = IntentFilter("com.valnovia.android.ldoce5.wordofDay")
        LocalBroadcastManager.getInstance(this).registerReceiver(wordOfDayReceiver, filter)
    }

    /**
     * Handles a tap in the search result list. If the back stack is non-empty and the visible
     * detail fragment already shows the tapped headword, it returns at once. Otherwise
     * isEntryAvailable is called. On phone, when that call returns true and the search bar is
     * expanded, the list is hidden and the bar is cleared and collapsed. The item!! throws when
     * the adapter returns null for the position.
     */
    private fun onIndexItemClick(searchListView: ListView,fm: Fragment ,activity: SlideMenuSearchAndIndex1, searchBar: SearchView, adapterView: AdapterView<*>, view: View, pos: Int, id: Long) {
        val listAdapter = searchListView.adapter as AlphabetListAdapter
        val item = listAdapter.getItem(pos) as IndexRowItem?
        val headword: String = item!!.getHeadword()
        val childfm: FragmentManager = supportFragmentManager
        if (childfm.backStackEntryCount > 0) {
            // The detail lives in detailFragmentContainer on tablet and in rightFragmentContainer
            // on phone.
            val detail: Fragment? = childfm.findFragmentById(if (isTabletLayout(this)) R.id.detailFragmentContainer else R.id.rightFragmentContainer)
            if (detail is WordDetailFragment) {
                // The same headword is already open, so nothing is called and the search bar keeps
                // its state.
                if (detail.headword == headword) {
                    return
                }
                // isEntryAvailable is not only a check: it makes the
                // DictionaryHelper.showDetailFragment call, so every path that reaches it passes
                // the tapped entry on.
                if (isEntryAvailable(item)) {
                    if (!isTabletLayout(applicationContext)) {
                        if (!searchBar.isIconified) {
                            searchListView.visibility = View.INVISIBLE
                            searchBar.setQuery("", false)
                            searchBar.isIconified = true
                            searchBar.isFocusable = false
                        }
                    }
                }
            } else {
                if (isEntryAvailable(item)) {
                    if (!isTabletLayout(applicationContext)) {
                        if (!searchBar.isIconified) {
                            searchListView.visibility = View.INVISIBLE
                            searchBar.setQuery("", false)
                            searchBar.isIconified = true
                            searchBar.isFocusable = false
                        }
                    }
                }
            }
        } else {
            // With an empty back stack there is no detail to compare against, so the tapped entry
            // always goes to isEntryAvailable.
            if (isEntryAvailable(item)) {
                if (!isTabletLayout(applicationContext)) {
                    // Remove the searchlist
                    if (!searchBar.isIconified) {
                        searchListView.visibility = View.INVISIBLE
                        searchBar.setQuery("", false)
                        searchBar.isIconified = true
                        searchBar.isFocusable = false
                    }
                }
            }
        }
    }
    
    /**
     * Builds the left sliding menu. TOUCHMODE_MARGIN lets a drag open it only from the screen
     * edge, and a fade degree of 0.35 dims the content partly as it slides. SLIDING_CONTENT
     * attaches the menu to the content view rather than the whole window. The button lookups below
     * run after setMenu has inflated R.layout.slide_menu.
     */
    private fun setupSlidingMenu() {
        // configure the SlidingMenu
        slidingMenu = SlidingMenu(this)
        slidingMenu?.setMode(SlidingMenu.LEFT)
        slidingMenu?.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN)
        slidingMenu?.setShadowWidthRes(R.dimen.shadow_width)
        slidingMenu?.setFadeDegree(0.35f)
        slidingMenu?.attachToActivity(this, SlidingMenu.SLIDING_CONTENT)
        slidingMenu?.setMenu(R.layout.slide_menu)

        val longmanButton = findViewById<Button>(R.id.btnLDOCETxt)
        longmanButton.typeface = Typeface.createFromAsset(this.assets, "longman.ttf")
        longmanButton.setOnClickListener {
             slidingMenu?.showContent()
        }

        val dictionaryImage = findViewById<ImageView>(R.id.imgBtnDictTab)
        // Closes the menu, starts this same activity again through an explicit intent with no
        // flags, then resets the search view on the current instance.
        dictionaryImage.setOnClickListener {
            slidingMenu?.showContent()
            val intent = Intent()
            intent.setClass(applicationContext, SlideMenuSearchAndIndex1::class.java)
            startActivity(intent)
            resetSearchView()
        }

        val mainLayout = findViewById<RelativeLayout>(R.id.tabsRelativeLayout)
        // Returns true, so this layout consumes the touch instead of passing it on. The main screen
        // restarts once per tap, when the finger lifts.
        mainLayout.setOnTouchListener{ _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                slidingMenu?.showContent()
                val intent = Intent()
                intent.setClass(applicationContext, SlideMenuSearchAndIndex1::class.java)
                startActivity(intent)
            }
            return@setOnTouchListener true
        }

    }

    /**
     * Returns false so the ListView still gets the touch for scrolling and item clicks; the
     * keyboard is hidden on every touch event, not only on taps.
     */
    private fun hideKeyboardOnListTouch(activity: SlideMenuSearchAndIndex1, searchListView: ListView, view: View , motionEvent: MotionEvent): Boolean {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchListView.windowToken, 0)
        return false
    }

    /**
     * Removes at most one trailing space: "run " becomes "run", while "run  " becomes "run " and "
     * run" is left as it is. Null and empty input come back unchanged.
     */
    fun trimTrailingSpace(text: String?): String? {
        if(text != null && text.isNotEmpty() && text[text.length - 1] == ' '){
            return text.substring(0, text.length - 1)
        }
        return text
    }

    /**
     * Passes the item's headword and headword id to DictionaryHelper.showDetailFragment, with
     * empty strings for the last two arguments, and returns that call's Boolean. onIndexItemClick
     * uses the result to decide whether to collapse the search bar.
     */
    fun isEntryAvailable(item : IndexRowItem) : Boolean{
        val headword = item.getHeadword()
        val headwordId = item.getHeadwordId()
        return DictionaryHelper.showDetailFragment(this, headword, headwordId, "", "")
    }

    /**
     * Forwards an action string ("copy" or "search" from the action-mode handlers) to the detail
     * fragment. The container is chosen with DictionaryHelper.isTablet, not isTabletLayout, and
     * the action is dropped when the container holds anything other than WordDetailFragment.
     */
    fun sendCommandToFragment(action : String){
        var isTabLayout = DictionaryHelper.isTablet(this)
        val fm: FragmentManager = supportFragmentManager
        val fragment: Fragment? = if (isTabLayout) {
            fm.findFragmentById(R.id.detailFragmentContainer)
        } else {
            fm.findFragmentById(R.id.rightFragmentContainer)
        }
        if(fragment is WordDetailFragment){
            fragment.sendSelectedString(action)
        }
    }

    /**
     * Only prints; the flag is ignored.
     */
    override fun onContentError(isError: Boolean?) {
        println("Interrupted")
    }

    /**
     * Of the fragments checked, only a HistoryFragment is reloaded: in indexFragmentContainer on
     * tablet and in rightFragmentContainer on phone. The other types are left as they are.
     */
    override fun onLoadStarted(isStarted: Boolean?) {
        println("Loaded")
        val fm: FragmentManager = supportFragmentManager
        if (DictionaryHelper.isTablet(this)) {
            val frag: Fragment? = fm.findFragmentById(R.id.indexFragmentContainer)
            if (frag is IndexFragment) {
            } else if (frag is HighFrequencyFragment) {
            } else if (frag is HistoryFragment) {
                frag.reloadList()
            }
        } else {
            val frag: Fragment? = fm.findFragmentById(R.id.rightFragmentContainer)
            if (frag is HistoryFragment) {
                frag.reloadList()
            }
        }
    }

    /**
     * The three ids are the tablet buttons that setupSearchViews registers this activity for;
     * other ids do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnAbt -> showAboutFragment()
            R.id.btnSettings -> openSettingsFragment()
            R.id.btnSlide -> toggleDetailPanel()
        }
    }

    /**
     * Toggles About in the detail pane. If About is showing, popping "AboutStack" inclusively
     * returns to what was there before. Otherwise any older "AboutStack" entry is popped first.
     * Both the pop and the commit are queued on the FragmentManager and run in that order, so no
     * more than one About entry is left on the stack.
     */
    fun showAboutFragment() {
        val fm = supportFragmentManager
        if (fm.findFragmentById(R.id.detailFragmentContainer) is AboutFragment) {
            fm.popBackStack("AboutStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            val about = AboutFragment()
            fm.popBackStack("AboutStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.replace(R.id.detailFragmentContainer, about).addToBackStack("AboutStack")
            transaction.commit()
        }
    }

    /**
     * Animates the detail pane's weight over 400 ms: any positive weight collapses from 30 to 0,
     * and zero opens from 0 to 30. A current weight of 12, for example, jumps to 30 on the first
     * frame before shrinking. The lp!! throws if the view has no layout params.
     */
    fun toggleDetailPanel() {
        val detail: RelativeLayout  = findViewById(R.id.detailFragLayout)
        val lp: LinearLayout.LayoutParams? = detail.layoutParams as LinearLayout.LayoutParams?
        val transition: WeightAnimation = if (lp!!.weight > 0) {
            WeightAnimation(30f, 0f, detail)
        } else {
            WeightAnimation(0f, 30f, detail)
        }
        transition.setDuration(400)
        detail.startAnimation(transition)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_slide_menu_search_and_index, menu)
        return true
    }

    /**
     * Returns null on tablet layout, where the menu is never created.
     */
    fun getSlidingMenu(): SlidingMenu? {
        return slidingMenu
    }

    /**
     * Hides the keyboard only while the input method is accepting text, using the sliding menu's
     * window token. Any exception thrown here is caught and only printed, so callers such as
     * onStop and onPause never see it.
     */
    fun hideKeyboard(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        try{
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(slidingMenu!!.windowToken, 0)
            }
        } catch (e : Exception ){
            print("Keyboard Dismiss issue")
        }
    }

    /**
     * Clearing only hides the result list; its adapter and items stay in place until the next
     * result set.
     */
    override fun onSearchCleared(isError: Boolean?) {
        val listv = findViewById<ListView>(R.id.searchResultsList)
        if (listv.visibility == View.VISIBLE) {
            listv.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the list and builds a new adapter for every result set, copying the items in the set's
     * iteration order. Each element is cast to WordEntry, so any other type throws
     * ClassCastException. An empty set leaves a visible, empty list.
     */
    override fun onSearchResults(result: Set<*>) {
        val listv = findViewById<ListView>(R.id.searchResultsList)
        listv.visibility = View.VISIBLE
        val adapter = AlphabetListAdapter()
        val arrayList : ArrayList<SearchRowItem> = ArrayList<SearchRowItem>()
        for (item in result) {
            arrayList.add((item as SearchRowItem))
        }
        adapter.setItemsSilently(arrayList)
        listv.adapter = adapter
    }

    /**
     * Flips the menu first (closes it if open, opens it otherwise), then hides the search results.
     * A page change happens only when rightFragmentContainer holds a fragment. "search" and
     * "close" return before the commit, so their transaction is dropped unused.
     */
    override fun onMenuItemSelected(menuItem: String) {
        if (slidingMenu!!.isMenuShowing()) {
            slidingMenu!!.showContent()
        } else {
            slidingMenu!!.toggle(true)
        }
        val frag: Fragment? = supportFragmentManager.findFragmentById(R.id.rightFragmentContainer)
        val searchListView = findViewById<ListView>(R.id.searchResultsList)
        if (searchListView.visibility == View.VISIBLE) {
            searchListView.visibility = View.INVISIBLE
        }
        // With no fragment in rightFragmentContainer, only slidingMenu.showContent() runs, after the toggle
        // above.
        if (frag != null) {
            val fm = supportFragmentManager
            val fragTran = fm.beginTransaction()
            when (menuItem) {
                "search" -> {
                    // This sets the preference that onCreate and onStart read to open the search
                    // box expanded; this file never sets it back to false. searchButtonClicked
                    // then starts a new instance of this activity, and the current search view is
                    // expanded and the keyboard shown.
                    AppPreferences.setSearchMenuTapped(true)
                    searchButtonClicked(null)
                    val searchView = findViewById<SearchView>(R.id.searchEditText)
                    searchView.isFocusable = true
                    searchView.isIconified = false
                    showKeyboard()
                    return
                }


                "core_vocabulary" -> {
                    val highFrequencyFragment = HighFrequencyFragment()
                    fragTran.replace(R.id.rightFragmentContainer, highFrequencyFragment)
                }

                "academic_word_list" -> {
                    val headwordListFragment = HeadwordListFragment()
                    fragTran.replace(R.id.rightFragmentContainer, headwordListFragment)
                }

                "close" -> {
                    slidingMenu!!.showContent()
                    return
                }

                "favorites" -> {
                    val bookMarkFragment = BookmarksFragment()
                    fragTran.replace(R.id.rightFragmentContainer, bookMarkFragment)
                }

                "settings" -> {
                    val settings = SettingsFragment()
                    fragTran.replace(R.id.rightFragmentContainer, settings)
                }

                "history" -> {
                    val history = HistoryFragment()
                    fragTran.replace(R.id.rightFragmentContainer, history)
                }

                "about_this_app" -> {
                    val about = AboutFragment()
                    fragTran.replace(R.id.rightFragmentContainer, about)
                }
            }

            // When fragmentToPageId of the current fragment's simple class name equals menuItem,
            // the built transaction is never committed. Picking the page already shown therefore
            // adds no "menu" back-stack entry.
            if(  menuItem != DictionaryHelper.fragmentToPageId(frag.javaClass.simpleName) ){
                fragTran.addToBackStack("menu")
                fragTran.commit()
            }

        } else {
            // do nothing if there is no fragment matching
            slidingMenu!!.showContent()
        }
    }

    /**
     * On tablet it refreshes the list fragment in indexFragmentContainer by its type; the frag!!
     * throws when that container is empty. On phone it rebuilds the sliding menu items, and the
     * cast throws when slidingMenuFragmentContainer holds no SlidingMenuFragment. On both layouts
     * a SearchFragment in the left container then refreshes its UI.
     */
    override fun onSettingsChanged() {
        val fm = supportFragmentManager
        var frag: Fragment?
        if (DictionaryHelper.isTablet(this)) {
            frag = fm.findFragmentById(R.id.indexFragmentContainer)

            Log.w("LDOCE6", frag!!.javaClass.toString())
            if (frag is HistoryFragment) {
                frag.updateTextSizes()
            } else if (frag is BookmarksFragment) {
                frag.refreshHeaderViews()
            } else if (frag is HighFrequencyFragment) {
                frag.refresh()
            } else if (frag is IndexFragment) {
                frag.reload()
            }
        } else {
            val slideMenuFragment = fm.findFragmentById(R.id.slidingMenuFragmentContainer) as SlidingMenuFragment
            slideMenuFragment.setupMenu(slideMenuFragment.buildMenuItems())
        }
        val currFragment = supportFragmentManager.findFragmentById(R.id.leftFragmentContainer)
        if (currFragment is SearchFragment) {
            currFragment.refreshSearchUi()
        }
    }

    /**
     * Removes a TourFragment from the container that matches DictionaryHelper.isTablet; an empty
     * container leaves nothing to do. A fragment of another type there makes the nullable cast
     * throw.
     */
    fun removeTourFragment() {
        val fm = supportFragmentManager
        if (DictionaryHelper.isTablet(this)) {
            val tour = fm.findFragmentById(R.id.tabletTourContainer) as TourFragment?
            if (tour != null) {
                val transaction = fm.beginTransaction()
                transaction.remove(tour).commit()
            }
        } else {
            val tour = fm.findFragmentById(R.id.phoneTourContainer) as TourFragment?
            if (tour != null) {
                val transaction = fm.beginTransaction()
                transaction.remove(tour).commit()
            }
        }
    }

    /**
     * Toggles Settings in the detail pane using the same pop-then-replace pattern as
     * showAboutFragment, under the "SettingsStack" name.
     */
    fun openSettingsFragment() {
        val fm = supportFragmentManager
        val frag = fm.findFragmentById(R.id.detailFragmentContainer)
        if (frag is SettingsFragment) {
            fm.popBackStack("SettingsStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            val settings = SettingsFragment()
            fm.popBackStack("SettingsStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.replace(R.id.detailFragmentContainer, settings)
            transaction.addToBackStack("SettingsStack")
            transaction.commit()
        }
    }

    /**
     * Only a tablet with BookmarksFragment in indexFragmentContainer gets the entry update; on
     * phone the call does nothing.
     */
    override fun onInfoSelected(entry: ExampleSenseItem, isAdd: Boolean) {
        val fm = supportFragmentManager
        if (DictionaryHelper.isTablet(this)) {
            val frag = fm.findFragmentById(R.id.indexFragmentContainer)
            if (frag is BookmarksFragment) {
                frag.updateBookmarkEntry(entry, isAdd)
            }
        }
    }

    override fun onWordsLoaded(isLoaded: Boolean?) {
        println(" Core Voc Page Loaded")
    }

    /**
     * "tab1" refills or collapses the search box through resetSearchView; "tab2" to "tab4" only
     * hide a visible result list; other ids are ignored.
     */
    override fun onTabChanged(tabId: String) {
        println("Tab Id is:" + tabId)
        val searchListv = findViewById<ListView>(R.id.searchResultsList)
        when (tabId) {
            "tab1" -> resetSearchView()

            "tab2" ->
                if (searchListv.visibility == View.VISIBLE) {
                    searchListv.visibility = View.INVISIBLE
                }

            "tab3" ->
                if (searchListv.visibility == View.VISIBLE) {
                    searchListv.visibility = View.INVISIBLE
                }

            "tab4" ->
                if (searchListv.visibility == View.VISIBLE) {
                    searchListv.visibility = View.INVISIBLE
                }
        }
    }

    /**
     * Fills the search view from the clipboard or the saved search, or collapses it.
     */
    fun resetSearchView() {
        // The clipboard preference takes priority: when both are true only pasteFromClipboard
        // runs, and it falls back to fillSearchFromHeadword itself when the clipboard has no text.
        val savedSearch = hasPendingQuery()
        val pasted = hasPendingPaste()

        if(pasted){
            pasteFromClipboard()
        } else if ( savedSearch ) {
            fillSearchFromHeadword()
        } else {
            val searchView = findViewById<SearchView>(R.id.searchEditText)
            // Both layouts run the same three steps: collapse to the icon, make the box
            // non-focusable and drop its focus.
            if ( isTabletLayout(this) ) {
                searchView.isIconified = true
                searchView.isFocusable = false
                searchView.clearFocus()
            } else {
                searchView.isIconified = true
                searchView.isFocusable = false
                searchView.clearFocus()
            }
        }
    }

    /**
     * Needs a fragment with an inflated view already in leftFragmentContainer when onCreate calls
     * this; the two !! throw otherwise. It links the result list's touches to hiding the keyboard
     * and its item taps to onIndexItemClick. On tablet it also registers this activity as the
     * click listener for the three buttons that onClick handles.
     */
    fun setupSearchViews() {
        val searchFragment = supportFragmentManager.findFragmentById(R.id.leftFragmentContainer)
        val view = searchFragment!!.view!!
        // The search view is found inside the fragment's view here, while other methods look up
        // the same id on the whole activity.
        val searchView = view.findViewById<SearchView>(R.id.searchEditText)
        val searchListView = findViewById<ListView>(R.id.searchResultsList)
        val activity = this

        //setting the clickListener for searchLisview

        searchListView.setOnTouchListener { v, event ->
            hideKeyboardOnListTouch( activity, searchListView, v, event)
        }

        searchListView.setOnItemClickListener { parent, itemView, position, id ->
            onIndexItemClick(searchListView, searchFragment, activity, searchView, parent, itemView, position, id)
        }

        val typeface: Typeface = Typeface.createFromAsset(assets, "longman.ttf")
        if ( isTabletLayout(applicationContext) ) {
            var settingsButton = findViewById<Button>(R.id.btnSettings)
            settingsButton.typeface = typeface
            settingsButton.setOnClickListener(this)
            val aboutButton = findViewById<Button>(R.id.btnAbt)
            aboutButton.typeface = typeface
            aboutButton.setOnClickListener(this)
            // The variable is reused for the btnSlide button, which onClick maps to
            // toggleDetailPanel.
            settingsButton = findViewById<Button>(R.id.btnSlide)
            settingsButton.typeface = typeface
            settingsButton.setOnClickListener(this)
        } else {
            // On phone only the font is set here; onCreate attaches the click listener to this
            // button.
            val expandCollapseButton = findViewById<Button>(R.id.btnExpandCollapse)
            expandCollapseButton.typeface = typeface
        }
    }

    /**
     * While the search-menu preference is true, every start opens the search box expanded and
     * requests focus for it.
     */
    protected override fun onStart() {
        super.onStart()
        Log.e(tag, "OnStart")
        if (AppPreferences.isSearchMenuTapped()) {
            val searchFragment = supportFragmentManager.findFragmentById(R.id.leftFragmentContainer)
            val searchView = findViewById<SearchView>(R.id.searchEditText)
            searchView.isFocusable = true
            searchView.isIconified = false
            val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.showSoftInputFromInputMethod(searchView.windowToken, 0)
            searchView.requestFocus()
        }
    }

    protected override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    /**
     * Asks for the keyboard only when the input method is not already accepting text; the sliding
     * menu's window token is used, so this depends on the phone layout.
     */
    fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (!imm.isAcceptingText) {
            imm.showSoftInputFromInputMethod(slidingMenu!!.windowToken, 0)
        }
    }

    fun hasPendingQuery(): Boolean {
        return AppPreferences.isSaveSearchWord()
    }

    fun hasPendingPaste(): Boolean{
        return AppPreferences.isSearchOnClipboard()
    }

    /**
     * Keeps the mode for onCopyClick and onSearchClick. When any item's title matches either
     * selection string resource (ignoring case), the whole menu is cleared and replaced with
     * cab_menu, and the scan stops at the first match. Modes with no matching title keep their
     * menu.
     */
    public override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        actionMode = mode
        val menu = mode.menu
        val count = mode.menu.size()
        for (i in 0 until count) {
            val item = menu.getItem(i)
            println(item.title)
            if (item.title.toString().equals(getString(R.string.selection_menu_title_primary), ignoreCase = true) || item.title.toString().equals(getString(R.string.selection_menu_title_secondary), ignoreCase = true)) {
                menu.clear()
                mode.menuInflater.inflate(R.menu.cab_menu, menu)
                break
            }
        }
    }

    /**
     * Order matters: an expanded search bar is collapsed first and consumes the press. Next, on
     * phone, an open sliding menu is closed. Only after that is the fragment-specific handling reached.
     */
    override fun onBackPressed() {
        // The whole handler is wrapped in a catch, so any exception (for example no fragment or
        // view in the left container) is only printed and the press then has no effect.
        try {
            Log.e(tag, "onBackPressed")
            val searchListView = findViewById<ListView>(R.id.searchResultsList)
            val searchFragment = supportFragmentManager.findFragmentById(R.id.leftFragmentContainer)
            val searchView = searchFragment!!.view!!.findViewById<SearchView>(R.id.searchEditText)
            if (!searchView.isIconified) {
                searchListView.visibility = View.INVISIBLE
                searchView.setQuery("", false)
                searchView.isIconified = true
                searchView.isFocusable = false
                return
            }
            if (!isTabletLayout(this)) {
                if (slidingMenu!!.isMenuShowing()) {
                    slidingMenu!!.toggle(true)
                    return
                }
            }
            val frag = supportFragmentManager.findFragmentById(R.id.rightFragmentContainer)
            if (frag is IndexFragment) {
                // On phone, IndexFragment blocks back unless handleBackPress() returns true, and the
                // press is then consumed with no effect. On tablet it always reaches super.
                if (frag.handleBackPress() || isTabletLayout(this)) {
                    super.onBackPressed()
                }
            } else if (frag is HeadwordListFragment) {
                if (frag.handleBack()) {
                    return
                }
                supportFragmentManager.popBackStack()
            } else if (isTabletLayout(this)) {
                val detailFrag = supportFragmentManager.findFragmentById(R.id.detailFragmentContainer)
                if (detailFrag is HeadwordListFragment && detailFrag.handleBack()) {
                    return
                }
                super.onBackPressed()
            } else {
                // popBackStack does nothing on an empty stack, so on phone this branch never
                // finishes the activity.
                supportFragmentManager.popBackStack()
            }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    /**
     * Sends "copy" to the detail fragment and then closes the action mode; actionMode!! throws if
     * no mode was started.
     */
    fun onCopyClick(item: MenuItem?) {
        sendCommandToFragment("copy")
        actionMode!!.finish()
    }

    /**
     * Sends "search" to the detail fragment, then closes the action mode just as onCopyClick does.
     */
    fun onSearchClick(item: MenuItem?) {
        sendCommandToFragment("search")
        actionMode!!.finish()
    }

    /**
     * Order matters: the layout must be set before setupSearchViews looks up views, and the
     * layout-specific fragments and sliding menu are set up before the notification headword is
     * shown and the search box is reset.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_menu_search_and_index)

        registerWordOfDayReceiver()

        Log.e(tag, "onCreate")

        // Set the locale based on user preference
        val language = AppPreferences.getLanguage()
        DictionaryHelper.setLocale(this, language)

        setupSearchViews()

        var headword = this.intent.getStringExtra("Headword")
        val htmlHeadword = this.intent.getStringExtra("HeadwordIdIs")
        // commit() only schedules the transaction, so during the rest of onCreate the new fragment
        // is not yet in its container.
        if (!isTabletLayout(this)) { // phone layout
            val index = supportFragmentManager.beginTransaction()
            val indexFragment = IndexFragment()
            index.replace(R.id.rightFragmentContainer, indexFragment)
            index.commit()
            setupSlidingMenu()
            val expandCollapseButton = findViewById<Button>(R.id.btnExpandCollapse)
            val activity = this
            expandCollapseButton.setOnClickListener { view ->
                onExpandCollapseClick(activity , view )
            }

        } else { // tablet layout
            val simple = supportFragmentManager.beginTransaction()
            val simpleFragment = SimpleFragment()
            simple.replace(R.id.detailFragmentContainer, simpleFragment)
            simple.commit()
        }
        // A "Headword" extra opens that entry's detail with "0" for the last two arguments and
        // marks the notification as seen. Both extras are then overwritten with empty strings on
        // the activity's own intent.
        if (headword != null) {
            DictionaryHelper.showDetailFragment(this, headword, htmlHeadword, "0", "0")

            WordLookup.markNotificationSeen(headword, htmlHeadword)
            getIntent().putExtra("Headword", "")
            getIntent().putExtra("HeadwordIdIs", "")

            Log.w("LDOCE6Check", "VIA Notification")
        }
        resetSearchView()

        // Same block as in onStart, so a tapped search menu opens the box expanded on both create
        // and start.
        if (AppPreferences.isSearchMenuTapped()) {
            val searchFragment = supportFragmentManager.findFragmentById(R.id.leftFragmentContainer)
            val searchView = findViewById<SearchView>(R.id.searchEditText)
            searchView.isFocusable = true
            searchView.isIconified = false
            val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.showSoftInputFromInputMethod(searchView.windowToken, 0)
            searchView.requestFocus()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the receiver lives exactly as long as this
        // instance.
        unregisterWordOfDayReceiver()
    }

    /**
     * On phone the Menu key is consumed and calls slidingMenu.toggle(true). On tablet it goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!isTabletLayout(this) && keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenu!!.toggle(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With a cached zip it resets search, runs the two one-time steps, checks the word-of-the-day
     * popup and sets keyboard behaviour. Without one, it checks the media download unless a new
     * intent has arrived. Any exception is logged under "File Check", which skips the rest of the
     * block.
     */
    protected override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume")
        try {
            if (hasZipCached()) {
                resetSearchView()

                //add entryDate column if not already present
                if (!AppPreferences.isFavTableUpdated()) {
                    addEntryDateColumn()
                }
                if (!AppPreferences.isImportedBookmarks()) {
                    val bookmarks = AppPreferences.getBookmarks()
                    // bookmarks!! throws when the preference returns null; the catch below then
                    // takes over and the imported flag stays false.
                    if (bookmarks!!.isNotEmpty()) {
                        showLoadingDialog()
                    }
                    // Set even when the bookmark list is empty, so the import check happens once.
                    // The sync inside showLoadingDialog runs on this thread before the flag is
                    // set.
                    AppPreferences.setImportedBookmarks(true)
                }
                // This requires isImportedBookmarks, which the step just above has set true on the
                // first run.
                showWordOfDayPopupIfNeeded()

                val searchView = findViewById<SearchView>(R.id.searchEditText)
                if (!searchView.isIconified) {
                    searchView.requestFocus()
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                }

                if (!isTabletLayout(applicationContext)) {
                    if (slidingMenu!!.isMenuShowing()) {
                        // With the menu open on phone, the window is told to keep the keyboard
                        // hidden; otherwise it is dismissed directly.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    } else {
                        hideKeyboard()
                    }
                }
                // zipValid = false runs only on the success path. An exception earlier in this
                // block skips it.
                zipValid = false
            } else if (!newIntentReceived) {
                checkMediaDownload()
            }
        } catch (e: Exception) {
            val message = e.message
            Log.e("File Check", message ?: e.toString())
        }


    }

    /**
     * Reads text through the android.text.ClipboardManager API and trims one trailing space, so
     * "apple " becomes "apple". On phone the query is always filled. On tablet the list is shown,
     * and the query is filled only when the detail pane holds one of the four listed types.
     * setQuery with false does not submit the search. Null or empty clipboard text falls back to
     * fillSearchFromHeadword.
     */
    fun pasteFromClipboard(){
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val text = clipboard.text
        var searchText : String? = null

        if( text != null && text.length > 0 ){
            searchText = trimTrailingSpace(text.toString())
        }

        val saved = hasPendingQuery()

        if( searchText != null ) {
            if ( isTabletLayout(this) ) {
                val searchListv = findViewById<ListView>(R.id.searchResultsList)
                if ( searchListv.visibility == View.INVISIBLE ) {
                    searchListv.visibility = View.VISIBLE
                }
                val fm = supportFragmentManager
                val frag = fm.findFragmentById(R.id.detailFragmentContainer)
                if (frag is SimpleFragment || frag is SettingsFragment || frag is WordDetailFragment || frag is AboutFragment) {
                    val searchView = findViewById<SearchView>(R.id.searchEditText)
                    searchView.setQuery(text, false)
                    searchView.isIconified = false
                    searchView.isFocusable = true
                }
            } else {
                val searchView = findViewById<SearchView>(R.id.searchEditText)
                searchView.setQuery(searchText, false)
                searchView.isIconified = false
                searchView.isFocusable = true
            }
        }else {
            fillSearchFromHeadword()
        }

    }

    /**
     * Reads R.bool.is_tablet from this activity's resources, whose value comes from the resource
     * set that matches the device configuration. Some methods here use DictionaryHelper.isTablet
     * instead.
     */
    fun isTabletLayout(context: Context): Boolean {
        return resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * Marks that a new intent was delivered to the running activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e(tag, "OnNew Intent ")
        // getIntent() still returns the intent the activity was created with, because this handler
        // does not call setIntent.
        newIntentReceived = true
    }

    /**
     * On phone, search is reset only when the right pane holds WordDetailFragment or IndexFragment.
     */
    protected override fun onPause() {
        super.onPause()
        val isTablet = isTabletLayout(this)

        // Tablet always hides the keyboard and resets search; phone leaves hiding the keyboard to
        // onStop.
        if ( isTablet ) {
            hideKeyboard()
            resetSearchView()
        } else {
            val currFragment = supportFragmentManager.findFragmentById(R.id.rightFragmentContainer)

            if (currFragment is WordDetailFragment || currFragment is IndexFragment) {
                resetSearchView()
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs after onResume, so on a cached-zip resume resetSearchView runs twice in a row.
        resetSearchView()
    }

    /**
     * Does nothing unless a search is saved and getLatestHistoryHwd() returns non-null. On phone, the
     * query is filled only over IndexFragment or WordDetailFragment.
     */
    fun fillSearchFromHeadword(){
        val saved = hasPendingQuery()
        if( saved ) {
            // On tablet the result list is made visible even when the detail pane type does not
            // match, in which case the query is left untouched.
            var searchText = WordLookup.getLatestHistoryHwd()
            if( searchText != null ) {
                val searchView = findViewById<SearchView>(R.id.searchEditText)
                if (isTabletLayout(this)) {
                    val searchListv = findViewById<ListView>(R.id.searchResultsList)
                    if (searchListv.visibility == View.INVISIBLE) {
                        searchListv.visibility = View.VISIBLE
                    }
                    val fm = supportFragmentManager
                    val frag = fm.findFragmentById(R.id.detailFragmentContainer)
                    if (frag is SimpleFragment || frag is SettingsFragment || frag is WordDetailFragment || frag is AboutFragment) {
                        searchView.setQuery(searchText, false)
                        searchView.isIconified = false
                        searchView.isFocusable = true
                    }
                } else {
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.rightFragmentContainer)

                    // No detail fragment open, so just the homepage
                    if( currentFragment is IndexFragment ) {
                        searchView.setQuery(searchText, false)
                        searchView.isIconified = false
                        searchView.isFocusable = true
                    }
                    //A detail fragment is open, so just update the search bar.
                    else if( currentFragment is WordDetailFragment ) {
                        searchView.setQuery(searchText, false)
                        searchView.isIconified = false
                        searchView.isFocusable = true
                    }
                }
            }
        }
    }

    /**
     * Shows the popup dialog when bookmarks are imported, the preference is set
     * and the lookup helper allows it.
     */
    fun showWordOfDayPopupIfNeeded() {
        // The checks short-circuit in order, so the WordLookup calls are made only after both
        // preferences are true.
        if (
                AppPreferences.isImportedBookmarks()
                && AppPreferences.isWordOfTheDay()
                && WordLookup.hasNotificationEntry()
                && !WordLookup.isNotifSeen()){
            // The posted notification is cleared before the popup shows; nothing here marks it
            // seen, so the popup shows again whenever all four conditions still hold.
            WordOfTheDayAlarms.clearNotification(this)
            val popupDialog = ViaPopupDialog(this)
            popupDialog.show()

            Log.w("LDOCE6Check", "VIA Popup")
        }
    }


    /**
     * Starts this same activity through an explicit intent, then resets the search view on the
     * current instance; the view argument is not read.
     */
    fun searchButtonClicked(v: View?) {
        val intent = Intent()
        intent.setClass(applicationContext, SlideMenuSearchAndIndex1::class.java)
        startActivity(intent)
        resetSearchView()
    }

    /**
     * Changes a LinearLayout child's weight linearly from startWeight to end as the animation
     * runs. From 30 to 0 the delta is -30, so at an interpolated time of 0.5 the weight is 15. The
     * last frame leaves the weight at end.
     */
    private class WeightAnimation(private val startWeight: Float, end: Float, private val content: RelativeLayout) : Animation() {
        private val weightDelta: Float
        protected override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val lp = content.layoutParams as LinearLayout.LayoutParams
            // The interpolator shapes interpolatedTime, so the weight follows the animation's
            // default interpolator rather than strictly linear clock time.
            lp.weight = startWeight + weightDelta * interpolatedTime
            // Assigning layoutParams again requests a new layout, which is what makes the new
            // weight take effect on each frame.
            content.layoutParams = lp
        }

        /**
         * Returning true tells the animation framework that the view's bounds change during the
         * animation, not just how it is drawn.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }

        init {
            // The delta is computed once at construction, so applyTransformation only scales it by
            // the interpolated time.
            weightDelta = end - startWeight
        }
    }
}
