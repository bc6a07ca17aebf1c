-- Sample dictionary: source of src/main/res/raw/ldoce (built by tools/build_sample_db.py).
-- The app copies the decompressed file to <filesDir>/ldoce.sqlite and then runs
-- app/resources/SqlStatements.indexAndMigrationSql on it, which ALTERs lookup, searchinflections
-- and phrasalVerbs (adds useforWOD / frequent) and builds frequency_acad from core.CORE. So those
-- columns and that table must NOT be created here. All text is our own sample content.
--
-- core.CORE holds one entry (one homograph) as XML. It has no namespace declaration: the page
-- code wraps all homographs of a headword in <dict><dictionary xmlns="urn:LDOCE" ...>, so every
-- element below ends up in namespace urn:LDOCE (www/masterxsl*.xsl match them with prefix d:).
--
-- Element set of core.CORE:
--   Entry @id                 root; @id = core.id
--     Head                    head block of the entry
--       HWD                   headword text
--       HOMNUM                homograph number (only when the headword has several entries)
--       PronCodes/PRON        pronunciation (IPA)
--       POS                   part of speech
--       FREQ                  S1|S2|S3 (spoken) and W1|W2|W3 (written) frequency markers
--       LEVEL @value          core-vocabulary level 3 (high) | 2 (medium) | 1 (lower frequency), empty element
--       AC                    'AWL' = in the Academic Word List
--       REGISTERLAB           register label (informal, ...); 'taboo' / 'not polite' in Head
--                             keeps the word out of word-of-the-day
--       Inflections/INFL      inflected forms
--     Sense                   one meaning; an entry with no <Sense> is not used for word of the day
--       SENSENUM              sense number (1, 2, ...)
--       SIGNPOST              short guide to the meaning
--       GRAM                  grammar code
--       REGISTERLAB           register label of this sense
--       DEF                   definition
--       EXAMPLE @id?          example sentence; @id (when present) is the exasound.id of its sound;
--                             may contain <expandHWD/>, which the page replaces by the headword
--       Crossref              text with Crossrefto children: a cross-reference
--         Crossrefto          REFHWD, REFHOMNUM?, REFSENSENUM?  (tap opens that entry)
--       Thesref               REFHWD, REFHOMNUM?  (tap opens that entry's thesaurus page)
--     PhrVbEntry @id          phrasal verb inside the entry
--       Head/PHRVBHWD         the phrasal verb (same text as phrasalVerbs.phrasalVerbHwd)
--       Sense                 as above
--     Crossref                entry-level cross-reference (entries with no Sense)
--
-- collocations.collocations (XML, UTF-8):
--   Collocations / ColloBox (no attributes: the app matches </ErrorBox></ColloBox><ColloBox>) / HEADING ('Sense N', shown as 'Meaning N'), SECHEADING,
--   Collocate (COLLOC, EXAMPLE), ErrorBox (BADEXA, GOODEXA); addNewLine is inserted by the app.
-- thesaurus.thesaurus (XML, UTF-8):
--   Thesaurus / ThesBox @id / HEADING, SECHEADING, Exponent (EXP, DEF, THESEXA)
-- etymology.sense and verbtables.data are HTML fragments pasted into pages built in
-- EntryDetailFragment (etymology: SENSE, sensenum, ORIGIN, CENTURY, LANG, TRAN, REFHWD;
-- verb tables: div.lemma, table, td.header, td.col1, td.verb_form).
--
-- ids: core.id = lookup.id = 'e' + 2-digit headword + 2-digit homograph; example ids add 'x<n>'.

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE core (id TEXT, hwd TEXT, HOMNUM TEXT, CORE TEXT);
-- sortname: lower-case headword with spaces as '_'; IndexFragment matches 'B%' and builds its
-- side index from the first two characters with '_' removed.
CREATE TABLE lookup (hwd TEXT, id TEXT, HOMNUM TEXT, sortname TEXT);
CREATE TABLE phrasalVerbs (hwd TEXT, id TEXT, HOMNUM TEXT, phrasalVerbHwd TEXT);
CREATE TABLE searchinflections (id TEXT, hwd TEXT, InflectionWords TEXT);
CREATE TABLE etymology (id TEXT, hwd TEXT, sense TEXT);
CREATE TABLE verbtables (id TEXT, data TEXT);
CREATE TABLE collocations (id TEXT, collocations TEXT);
CREATE TABLE thesaurus (id TEXT, thesaurus TEXT);
CREATE TABLE pics (id TEXT, filename TEXT);
CREATE TABLE uksound (id TEXT, filename TEXT);
CREATE TABLE ussound (id TEXT, filename TEXT);
CREATE TABLE exasound (id TEXT, filename TEXT);

-- core rows are in headword order, as the lists built from them (frequency_acad) expect.
-- a phrase headword
INSERT INTO core VALUES ('e1201', 'a lot', '', '<Entry id="e1201">
<Head><HWD>a lot</HWD><POS>pronoun</POS><FREQ>S1</FREQ><FREQ>W2</FREQ><LEVEL value="3"/><REGISTERLAB>informal</REGISTERLAB></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>a large amount or number</DEF><EXAMPLE>She knows a lot about music.</EXAMPLE></Sense>
</Entry>');

INSERT INTO core VALUES ('e1001', 'analyse', '', '<Entry id="e1001">
<Head><HWD>analyse</HWD><PronCodes><PRON>ˈænəlaɪz</PRON></PronCodes><POS>verb</POS><FREQ>W3</FREQ><LEVEL value="1"/><AC>AWL</AC></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>to look at something carefully in order to understand it</DEF><EXAMPLE>We analysed the results of the test.</EXAMPLE></Sense>
</Entry>');

-- apple has the picture
INSERT INTO core VALUES ('e1301', 'apple', '', '<Entry id="e1301">
<Head><HWD>apple</HWD><PronCodes><PRON>ˈæpəl</PRON></PronCodes><POS>noun</POS><FREQ>S3</FREQ><LEVEL value="3"/></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>a hard round fruit with red or green skin</DEF><EXAMPLE>an apple tree</EXAMPLE></Sense>
</Entry>');

-- book (two homographs; picture-less; etymology only)
INSERT INTO core VALUES ('e0201', 'book', '1', '<Entry id="e0201">
<Head><HWD>book</HWD><HOMNUM>1</HOMNUM><PronCodes><PRON>bʊk</PRON></PronCodes><POS>noun</POS><FREQ>S1</FREQ><FREQ>W1</FREQ><LEVEL value="3"/></Head>
<Sense><SENSENUM>1</SENSENUM><SIGNPOST>to read</SIGNPOST><DEF>a set of printed pages fixed together inside a cover, for people to read</DEF><EXAMPLE>a book about birds</EXAMPLE></Sense>
<Sense><SENSENUM>2</SENSENUM><SIGNPOST>to write in</SIGNPOST><DEF>a set of sheets of paper fixed together, for writing on</DEF><EXAMPLE>Write the answers in your exercise book.</EXAMPLE></Sense>
</Entry>');

INSERT INTO core VALUES ('e0202', 'book', '2', '<Entry id="e0202">
<Head><HWD>book</HWD><HOMNUM>2</HOMNUM><PronCodes><PRON>bʊk</PRON></PronCodes><POS>verb</POS><FREQ>S3</FREQ><FREQ>W3</FREQ><LEVEL value="2"/><Inflections><INFL>booked</INFL><INFL>booking</INFL></Inflections></Head>
<Sense><SENSENUM>1</SENSENUM><GRAM>transitive</GRAM><DEF>to arrange to have a seat, room or ticket at a time in the future</DEF><EXAMPLE>I have booked a table for two.</EXAMPLE><Crossref>see also <Crossrefto><REFHWD>journey</REFHWD></Crossrefto></Crossref></Sense>
</Entry>');

INSERT INTO core VALUES ('e0901', 'data', '', '<Entry id="e0901">
<Head><HWD>data</HWD><PronCodes><PRON>ˈdeɪtə</PRON></PronCodes><POS>noun</POS><FREQ>W1</FREQ><LEVEL value="1"/><AC>AWL</AC></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>facts or information that are used to find things out or make decisions</DEF><EXAMPLE>The data was collected by students.</EXAMPLE><Crossref>see also <Crossrefto><REFHWD>research</REFHWD></Crossrefto></Crossref></Sense>
</Entry>');

INSERT INTO core VALUES ('e0301', 'happy', '', '<Entry id="e0301">
<Head><HWD>happy</HWD><PronCodes><PRON>ˈhæpi</PRON></PronCodes><POS>adjective</POS><FREQ>S1</FREQ><FREQ>W2</FREQ><LEVEL value="3"/></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>feeling pleased and cheerful</DEF><EXAMPLE>You look very happy today.</EXAMPLE></Sense>
</Entry>');

INSERT INTO core VALUES ('e1101', 'hypothesis', '', '<Entry id="e1101">
<Head><HWD>hypothesis</HWD><PronCodes><PRON>haɪˈpɒθəsɪs</PRON></PronCodes><POS>noun</POS><AC>AWL</AC></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>an idea that explains something but has not yet been proved</DEF><EXAMPLE>The test supports her hypothesis.</EXAMPLE></Sense>
</Entry>');

INSERT INTO core VALUES ('e0701', 'journey', '', '<Entry id="e0701">
<Head><HWD>journey</HWD><PronCodes><PRON>ˈdʒɜːni</PRON></PronCodes><POS>noun</POS><FREQ>S3</FREQ><FREQ>W3</FREQ><LEVEL value="1"/></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>an occasion when you travel from one place to another, especially over a long distance</DEF><EXAMPLE>a long journey by train</EXAMPLE></Sense>
</Entry>');

INSERT INTO core VALUES ('e0401', 'learn', '', '<Entry id="e0401">
<Head><HWD>learn</HWD><PronCodes><PRON>lɜːn</PRON></PronCodes><POS>verb</POS><FREQ>S2</FREQ><FREQ>W1</FREQ><LEVEL value="3"/><Inflections><INFL>learned</INFL><INFL>learnt</INFL></Inflections></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>to get knowledge of a subject or a skill by studying or practising</DEF><EXAMPLE>He is learning to swim.</EXAMPLE></Sense>
</Entry>');

-- learnt: no Sense, so useforWOD=1 (never word of the day)
INSERT INTO core VALUES ('e0501', 'learnt', '', '<Entry id="e0501">
<Head><HWD>learnt</HWD><POS>verb</POS></Head>
<Crossref>a past tense and past participle of <Crossrefto><REFHWD>learn</REFHWD></Crossrefto></Crossref>
</Entry>');

INSERT INTO core VALUES ('e0601', 'quiet', '', '<Entry id="e0601">
<Head><HWD>quiet</HWD><PronCodes><PRON>ˈkwaɪət</PRON></PronCodes><POS>adjective</POS><FREQ>S3</FREQ><FREQ>W3</FREQ><LEVEL value="2"/></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>making very little noise</DEF><EXAMPLE>She spoke in a quiet voice.</EXAMPLE></Sense>
</Entry>');

-- Academic Word List words
INSERT INTO core VALUES ('e0801', 'research', '', '<Entry id="e0801">
<Head><HWD>research</HWD><PronCodes><PRON>rɪˈsɜːtʃ</PRON></PronCodes><POS>noun</POS><FREQ>W2</FREQ><LEVEL value="2"/><AC>AWL</AC></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>careful study of a subject to find out new facts about it</DEF><EXAMPLE>She is doing research on climate change.</EXAMPLE></Sense>
</Entry>');

-- run (two homographs; inflections; phrasal verb; sounds; all four additional-info pages)
INSERT INTO core VALUES ('e0101', 'run', '1', '<Entry id="e0101">
<Head><HWD>run</HWD><HOMNUM>1</HOMNUM><PronCodes><PRON>rʌn</PRON></PronCodes><POS>verb</POS><FREQ>S1</FREQ><FREQ>W1</FREQ><LEVEL value="3"/><Inflections><INFL>ran</INFL><INFL>run</INFL><INFL>running</INFL></Inflections></Head>
<Sense><SENSENUM>1</SENSENUM><SIGNPOST>move fast</SIGNPOST><GRAM>intransitive</GRAM><DEF>to move quickly on your feet, faster than when you walk</DEF><EXAMPLE id="e0101x1">She runs in the park every morning.</EXAMPLE></Sense>
<Sense><SENSENUM>2</SENSENUM><SIGNPOST>machine</SIGNPOST><GRAM>intransitive</GRAM><DEF>if a machine runs, it is working</DEF><EXAMPLE>The engine was still running.</EXAMPLE></Sense>
<Sense><SENSENUM>3</SENSENUM><SIGNPOST>be in charge</SIGNPOST><GRAM>transitive</GRAM><DEF>to be in charge of a shop, business or activity</DEF><EXAMPLE>Her family runs a small hotel.</EXAMPLE></Sense>
<PhrVbEntry id="e0101p1"><Head><PHRVBHWD>run out</PHRVBHWD></Head><Sense><SENSENUM>1</SENSENUM><DEF>to use all of something, so that none is left</DEF><EXAMPLE>We have <expandHWD/>out of milk.</EXAMPLE></Sense></PhrVbEntry>
</Entry>');

INSERT INTO core VALUES ('e0102', 'run', '2', '<Entry id="e0102">
<Head><HWD>run</HWD><HOMNUM>2</HOMNUM><PronCodes><PRON>rʌn</PRON></PronCodes><POS>noun</POS><FREQ>S2</FREQ><FREQ>W2</FREQ><LEVEL value="2"/></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>a period of running, especially for exercise</DEF><EXAMPLE>I go for a run before breakfast.</EXAMPLE><Crossref>see also <Crossrefto><REFHWD>run</REFHWD><REFHOMNUM>1</REFHOMNUM><REFSENSENUM>1</REFSENSENUM></Crossrefto></Crossref><Thesref><REFHWD>run</REFHWD><REFHOMNUM>1</REFHOMNUM></Thesref></Sense>
</Entry>');

-- zebra: no frequency or level marker
INSERT INTO core VALUES ('e1401', 'zebra', '', '<Entry id="e1401">
<Head><HWD>zebra</HWD><PronCodes><PRON>ˈziːbrə</PRON></PronCodes><POS>noun</POS></Head>
<Sense><SENSENUM>1</SENSENUM><DEF>an African wild animal like a horse, with black and white lines on its body</DEF><EXAMPLE>a herd of zebras</EXAMPLE></Sense>
</Entry>');

INSERT INTO lookup VALUES ('run', 'e0101', '1', 'run');
INSERT INTO lookup VALUES ('run', 'e0102', '2', 'run');
INSERT INTO lookup VALUES ('book', 'e0201', '1', 'book');
INSERT INTO lookup VALUES ('book', 'e0202', '2', 'book');
INSERT INTO lookup VALUES ('happy', 'e0301', '', 'happy');
INSERT INTO lookup VALUES ('learn', 'e0401', '', 'learn');
INSERT INTO lookup VALUES ('learnt', 'e0501', '', 'learnt');
INSERT INTO lookup VALUES ('quiet', 'e0601', '', 'quiet');
INSERT INTO lookup VALUES ('journey', 'e0701', '', 'journey');
INSERT INTO lookup VALUES ('research', 'e0801', '', 'research');
INSERT INTO lookup VALUES ('data', 'e0901', '', 'data');
INSERT INTO lookup VALUES ('analyse', 'e1001', '', 'analyse');
INSERT INTO lookup VALUES ('hypothesis', 'e1101', '', 'hypothesis');
INSERT INTO lookup VALUES ('a lot', 'e1201', '', 'a_lot');
INSERT INTO lookup VALUES ('apple', 'e1301', '', 'apple');
INSERT INTO lookup VALUES ('zebra', 'e1401', '', 'zebra');

INSERT INTO phrasalVerbs VALUES ('run', 'e0101', '1', 'run out');

INSERT INTO searchinflections VALUES ('e0101', 'run', 'ran');
INSERT INTO searchinflections VALUES ('e0101', 'run', 'running');
INSERT INTO searchinflections VALUES ('e0201', 'book', 'books');
INSERT INTO searchinflections VALUES ('e0401', 'learn', 'learned');

INSERT INTO etymology VALUES ('e0101', 'run', '<SENSE><ORIGIN>Old English</ORIGIN> <CENTURY>(900-1000)</CENTURY> <LANG>Old English</LANG> <TRAN>rinnan</TRAN></SENSE>');
INSERT INTO etymology VALUES ('e0201', 'book', '<SENSE><ORIGIN>Old English</ORIGIN> <CENTURY>(800-900)</CENTURY> <LANG>Old English</LANG> <TRAN>boc</TRAN></SENSE>');

INSERT INTO verbtables VALUES ('e0101', '<div class="lemma">run</div><table><tr><td class="header" colspan="2">Simple Form</td></tr><tr><td class="col1">Present</td><td class="verb_form">I run, you run, he runs</td></tr><tr><td class="col1">Past</td><td class="verb_form">I ran, you ran, he ran</td></tr><tr><td class="header" colspan="2">Continuous Form</td></tr><tr><td class="col1">Present</td><td class="verb_form">I am running</td></tr><tr><td class="col1">Past</td><td class="verb_form">I was running</td></tr></table>');

-- Two ColloBoxes, the first ending in an ErrorBox right before the second (the app inserts
-- <addNewLine/> there); HEADING 'Sense N' is shown as 'Meaning N'.
INSERT INTO collocations VALUES ('e0101', '<Collocations><ColloBox><HEADING>Sense 1</HEADING><SECHEADING>ADVERBS</SECHEADING><Collocate><COLLOC>run fast</COLLOC><EXAMPLE>He can run very fast.</EXAMPLE></Collocate><Collocate><COLLOC>run away</COLLOC><EXAMPLE>The dog ran away.</EXAMPLE></Collocate><ErrorBox><BADEXA>She runs quick.</BADEXA><GOODEXA>She runs quickly.</GOODEXA></ErrorBox></ColloBox><ColloBox><HEADING>Sense 3</HEADING><SECHEADING>NOUNS</SECHEADING><Collocate><COLLOC>run a business</COLLOC><EXAMPLE>They run a business together.</EXAMPLE></Collocate></ColloBox></Collocations>');

INSERT INTO thesaurus VALUES ('e0101', '<Thesaurus><ThesBox id="e0101t1"><HEADING>Sense 1</HEADING><SECHEADING>ways of moving fast on your feet</SECHEADING><Exponent><EXP>run</EXP><DEF>to move quickly on your feet</DEF><THESEXA>I ran to the bus stop.</THESEXA></Exponent><Exponent><EXP>jog</EXP><DEF>to run slowly, for exercise</DEF><THESEXA>He jogs every evening.</THESEXA></Exponent><Exponent><EXP>sprint</EXP><DEF>to run very fast for a short distance</DEF><THESEXA>She sprinted to the finish.</THESEXA></Exponent></ThesBox></Thesaurus>');

INSERT INTO pics VALUES ('e1301', 'apple.png');

INSERT INTO uksound VALUES ('e0101', 'run_gb.mp3');
INSERT INTO uksound VALUES ('e0201', 'book_gb.mp3');
INSERT INTO uksound VALUES ('e1301', 'apple_gb.mp3');
INSERT INTO ussound VALUES ('e0101', 'run_us.mp3');
INSERT INTO ussound VALUES ('e0201', 'book_us.mp3');
INSERT INTO ussound VALUES ('e1301', 'apple_us.mp3');
INSERT INTO exasound VALUES ('e0101x1', 'run_ex1.mp3');
