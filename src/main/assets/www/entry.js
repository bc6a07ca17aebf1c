/*
 * Entry page script (pages from masterxslphone.xsl / masterxsltablet.xsl).
 * Page -> Java: window.JavaScriptInterface (Util/JavascriptBridge), JSON string arguments.
 * Java -> page: navigateToHomnumOrSense, addDummyDivAndScrollToTop, removeDummyDiv,
 * getSelectedString, restoreSoundButtonState, validateFavoritesButtonState.
 */

var GLYPH_STAR = '\uF005';
var GLYPH_STAR_EMPTY = '\uF006';

function bridge() {
    return window.JavaScriptInterface || null;
}

function hasClass(el, name) {
    return !!el && !!el.className && (' ' + el.className + ' ').indexOf(' ' + name + ' ') >= 0;
}

function addClass(el, name) {
    if (el && !hasClass(el, name)) {
        el.className = el.className ? el.className + ' ' + name : name;
    }
}

function removeClass(el, name) {
    if (el && hasClass(el, name)) {
        el.className = (' ' + el.className + ' ').replace(' ' + name + ' ', ' ').replace(/^\s+|\s+$/g, '');
    }
}

/* A placeholder the Java side did not replace counts as empty. */
function stateValue(name, placeholder) {
    var state = window.pageState || {};
    var value = state[name];
    return (value === undefined || value === null || value === placeholder) ? '' : String(value);
}

function entryOf(el) {
    while (el && !hasClass(el, 'entry')) {
        el = el.parentNode;
    }
    return el;
}

function entries() {
    return document.querySelectorAll('.entry');
}

function headHeight(entry) {
    var head = entry ? entry.querySelector('.headcell') : null;
    return head ? Math.round(head.offsetHeight) : 0;
}

function scrollToElement(el) {
    if (el) {
        window.scrollTo(0, el.getBoundingClientRect().top + window.pageYOffset);
    }
}

function entryPageLoaded() {
    var b = bridge();
    var list = entries();
    for (var i = 0; i < list.length; i++) {
        var id = list[i].getAttribute('data-id');
        if (b) {
            setFavouriteState(list[i], b.isWordFavorite(id));
            if (!b.isAdditionalInfoAvailable(id)) {
                var info = list[i].querySelector('.info');
                if (info) {
                    info.style.display = 'none';
                }
            }
        }
    }
    showImages(stateValue('images', 'replaceImageDetails'));

    var homnum = stateValue('homnum', 'replaceHomnum');
    var sensenum = stateValue('sensenum', 'replaceSensenum');
    if (homnum !== '' || sensenum !== '') {
        navigateToHomnumOrSense(homnum, sensenum);
    }
    if (b) {
        var phrasalVerb = b.PhrasalVerb();
        if (phrasalVerb) {
            scrollToPhrasalVerb(phrasalVerb);
        }
        // Tablet: a thesaurus link opened this page; report the head cell so Java opens the pane.
        if (stateValue('thes', 'ThesNotTapped') === 'ThesTapped') {
            var entry = document.getElementById(stateValue('thesId', 'thesHeadwrdId')) || list[0];
            b.setHeadcellHeight(JSON.stringify({headHeight: String(headHeight(entry))}));
        }
    }
}

function scrollToPhrasalVerb(text) {
    var wanted = String(text).toLowerCase();
    var list = document.querySelectorAll('.phrvb');
    for (var i = 0; i < list.length; i++) {
        if (String(list[i].getAttribute('data-phrvb')).toLowerCase() === wanted) {
            scrollToElement(list[i]);
            var b = bridge();
            if (b) {
                b.phrasalVerbScroll(JSON.stringify({text: text}));
            }
            return;
        }
    }
}

/* imageDetails: JSON [{id, fileName: "file:///android_asset/thumbnail/<file>"}]. */
function showImages(json) {
    var images;
    try {
        images = json ? JSON.parse(json) : [];
    } catch (e) {
        images = [];
    }
    for (var i = 0; i < images.length; i++) {
        var entry = document.getElementById(images[i].id);
        var box = entry ? entry.querySelector('.pics') : null;
        if (!box) {
            continue;
        }
        var img = document.createElement('img');
        img.className = 'thumbnail';
        img.src = images[i].fileName;
        img.setAttribute('data-id', images[i].id);
        img.onclick = imageTapped;
        box.appendChild(img);
    }
}

function imageTapped() {
    var b = bridge();
    var src = this.getAttribute('src') || '';
    var fileName = src.substring(src.lastIndexOf('/') + 1);
    if (b) {
        b.openImage(JSON.stringify({id: this.getAttribute('data-id'), fileName: fileName}));
    }
}

/* homnum '' means the first entry; sensenum '' means the entry itself. */
function navigateToHomnumOrSense(homnum, sensenum) {
    var list = entries();
    var target = list.length ? list[0] : null;
    homnum = homnum === undefined || homnum === null ? '' : String(homnum);
    sensenum = sensenum === undefined || sensenum === null ? '' : String(sensenum);
    for (var i = 0; i < list.length; i++) {
        if (homnum !== '' && list[i].getAttribute('data-homnum') === homnum) {
            target = list[i];
            break;
        }
    }
    if (target && sensenum !== '') {
        var sense = target.querySelector('.sense[data-sensenum="' + sensenum + '"]');
        if (sense) {
            target = sense;
        }
    }
    scrollToElement(target);
}

function addDummyDivAndScrollToTop(id) {
    removeDummyDiv();
    var dummy = document.createElement('div');
    dummy.id = 'dummyDiv';
    dummy.style.height = window.innerHeight + 'px';
    document.body.appendChild(dummy);
    scrollToElement(document.getElementById(id) || entries()[0]);
}

function removeDummyDiv() {
    var dummy = document.getElementById('dummyDiv');
    if (dummy) {
        dummy.parentNode.removeChild(dummy);
    }
}

/* actions: ["copy"] or ["search"] */
function getSelectedString(actions) {
    var selected = String(window.getSelection ? window.getSelection() : '');
    var b = bridge();
    if (selected && b) {
        b.getSelectedWord(JSON.stringify({selectedString: selected, actionToPerform: actions}));
    }
}

/* state: {"id": ..., "btn": "uk"|"us"|"example"}; an empty id restores every button of that kind. */
function restoreSoundButtonState(state) {
    if (typeof state === 'string') {
        state = JSON.parse(state);
    }
    var list = document.querySelectorAll('.sound');
    for (var i = 0; i < list.length; i++) {
        if (hasClass(list[i], state.btn) && (!state.id || list[i].getAttribute('data-sound-id') === state.id)) {
            removeClass(list[i], 'playing');
        }
    }
}

/* Re-reads every favourite button; without the bridge the listed ids are shown as removed. */
function validateFavoritesButtonState(ids) {
    var b = bridge();
    var list = entries();
    for (var i = 0; i < list.length; i++) {
        var id = list[i].getAttribute('data-id');
        if (b) {
            setFavouriteState(list[i], b.isWordFavorite(id));
        } else if (ids && ids.indexOf(id) >= 0) {
            setFavouriteState(list[i], false);
        }
    }
}

function setFavouriteState(entry, favourite) {
    var button = entry ? entry.querySelector('.fav') : null;
    if (!button) {
        return;
    }
    button.textContent = favourite ? GLYPH_STAR : GLYPH_STAR_EMPTY;
    if (favourite) {
        addClass(button, 'on');
    } else {
        removeClass(button, 'on');
    }
}

function favouriteTapped(button) {
    var entry = entryOf(button);
    var b = bridge();
    if (!entry || !b) {
        return;
    }
    var id = entry.getAttribute('data-id');
    b.toggleFavorite(JSON.stringify({
        frequent: entry.getAttribute('data-frequent'),
        hwd: entry.getAttribute('data-hwd'),
        id: id,
        homnum: entry.getAttribute('data-homnum')
    }));
    setFavouriteState(entry, b.isWordFavorite(id));
}

function infoTapped(button) {
    var entry = entryOf(button);
    var b = bridge();
    if (entry && b) {
        b.infoButtonTapped(JSON.stringify({id: entry.getAttribute('data-id'), headCellHeight: headHeight(entry)}));
    }
}

function copyTapped(button) {
    var entry = entryOf(button);
    var b = bridge();
    if (entry && b) {
        b.callForCopyToClipboard(JSON.stringify({hwd: entry.getAttribute('data-hwd')}));
    }
}

/* kind: 'uk' | 'us' | 'example'; the button stays 'playing' until restoreSoundButtonState. */
function soundTapped(button, kind) {
    var b = bridge();
    if (!b || hasClass(button, 'playing')) {
        return;
    }
    addClass(button, 'playing');
    var arg = JSON.stringify({id: button.getAttribute('data-sound-id'), buttonChoose: kind});
    if (kind === 'example') {
        b.exSound(arg);
    } else {
        b.checkUsUkExampleSoundButton(arg);
    }
}

function refArgs(link) {
    return {
        text: link.getAttribute('data-hwd') || '',
        sensenum: link.getAttribute('data-sensenum') || '',
        homnum: link.getAttribute('data-homnum') || ''
    };
}

function crossrefTapped(link) {
    var b = bridge();
    if (b) {
        b.tappedCrossrefto(JSON.stringify(refArgs(link)));
    }
}

function thesrefTapped(link) {
    var b = bridge();
    if (b) {
        var args = refArgs(link);
        args.cellHeight = headHeight(entryOf(link));
        b.tappedThesref(JSON.stringify(args));
    }
}

/* The word under the tap in a definition or example. */
function wordAt(event) {
    var range = document.caretRangeFromPoint ? document.caretRangeFromPoint(event.clientX, event.clientY) : null;
    if (!range || !range.startContainer || range.startContainer.nodeType !== 3) {
        return '';
    }
    var text = range.startContainer.nodeValue;
    var letter = /[A-Za-z\u00C0-\u024F'\-]/;
    var start = range.startOffset;
    var end = range.startOffset;
    while (start > 0 && letter.test(text.charAt(start - 1))) {
        start--;
    }
    while (end < text.length && letter.test(text.charAt(end))) {
        end++;
    }
    return text.substring(start, end).replace(/^['\-]+|['\-]+$/g, '');
}

function wordTapped(event) {
    var b = bridge();
    if (!b || String(window.getSelection ? window.getSelection() : '') !== '') {
        return;
    }
    var word = wordAt(event);
    if (word) {
        b.tappedWord(JSON.stringify({text: word.toLowerCase(), sensenum: '', homnum: ''}));
    }
}

/* A frequency marker (S1, W2, ...) in the head of an entry. */
function frequencyTapped() {
    var b = bridge();
    if (b) {
        b.callForAnalyticsTracking();
    }
}
