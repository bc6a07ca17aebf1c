<?xml version="1.0" encoding="UTF-8"?>
<!--
  Entry page (phone). Input, as WordDetailFragment.buildContent builds it:
    <dict><dictionary xmlns="urn:LDOCE" ...><Entry>...</Entry><Entry>...</Entry></dictionary></dict>
  one Entry per homograph (element set: src/main/sql/ldoce.sql). Output: the HTML page loaded with
  base URL file:///android_asset/www/ (entry.css, entry.js). The page keeps the placeholders the
  Java side replaces: &lt;expandHWD/&gt; (text), replaceHomnum, replaceSensenum, replaceId,
  replaceImageDetails, ThesNotTapped / thesHeadwrdId (all in the pageState script at the end).
  The Java side strips newlines and tabs from the result, so the inline script is one line.
  masterxsltablet.xsl imports this stylesheet and sets $device = 'tablet'.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:d="urn:LDOCE"
    exclude-result-prefixes="d">

  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:strip-space elements="dict d:dictionary d:Entry d:Head d:PronCodes d:Inflections d:Sense d:PhrVbEntry d:Crossrefto d:Thesref"/>

  <xsl:variable name="device" select="'phone'"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta name="viewport" content="width=device-width, initial-scale=1"/>
        <link rel="stylesheet" type="text/css" href="entry.css"/>
        <script type="text/javascript" src="entry.js"></script>
      </head>
      <body class="{$device}" onload="entryPageLoaded()">
        <div id="entries">
          <xsl:apply-templates select="dict/d:dictionary/d:Entry"/>
        </div>
        <script type="text/javascript">
          <xsl:text>var pageState = {homnum: 'replaceHomnum', sensenum: 'replaceSensenum', pendingId: 'replaceId', images: 'replaceImageDetails', thes: 'ThesNotTapped', thesId: 'thesHeadwrdId', device: '</xsl:text>
          <xsl:value-of select="$device"/>
          <xsl:text>'};</xsl:text>
        </script>
      </body>
    </html>
  </xsl:template>

  <!-- One homograph. The div id is the entry id (addDummyDivAndScrollToTop, pictures); the data
       attributes feed the favourite toggle. -->
  <xsl:template match="d:Entry">
    <xsl:variable name="homnum" select="string(d:Head/d:HOMNUM)"/>
    <xsl:variable name="frequent">
      <xsl:choose>
        <xsl:when test="d:Head/d:FREQ or d:Head/d:LEVEL">1</xsl:when>
        <xsl:otherwise>0</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <div class="entry" id="{@id}" data-id="{@id}" data-hwd="{d:Head/d:HWD}" data-homnum="{$homnum}" data-frequent="{$frequent}">
      <xsl:apply-templates select="d:Head"/>
      <xsl:apply-templates select="d:Sense | d:Crossref"/>
      <xsl:apply-templates select="d:PhrVbEntry"/>
    </div>
  </xsl:template>

  <xsl:template match="d:Head">
    <xsl:variable name="id" select="../@id"/>
    <div class="headcell">
      <div class="buttons">
        <span class="icon fav" onclick="favouriteTapped(this)">&#xF006;</span>
        <span class="icon info" onclick="infoTapped(this)">&#xF05A;</span>
        <span class="icon copy" onclick="copyTapped(this)">&#xF0C5;</span>
      </div>
      <span class="hwd"><xsl:value-of select="d:HWD"/></span>
      <xsl:if test="string(d:HOMNUM) != ''">
        <sup class="homnum"><xsl:value-of select="d:HOMNUM"/></sup>
      </xsl:if>
      <xsl:for-each select="d:FREQ">
        <span class="freq" onclick="frequencyTapped()"><xsl:value-of select="."/></span>
      </xsl:for-each>
      <xsl:if test="d:LEVEL">
        <span class="level level{d:LEVEL/@value}">
          <xsl:choose>
            <xsl:when test="d:LEVEL/@value = '3'">&#x25CF;&#x25CF;&#x25CF;</xsl:when>
            <xsl:when test="d:LEVEL/@value = '2'">&#x25CF;&#x25CF;</xsl:when>
            <xsl:otherwise>&#x25CF;</xsl:otherwise>
          </xsl:choose>
        </span>
      </xsl:if>
      <xsl:if test="d:AC = 'AWL'">
        <span class="awl">AWL</span>
      </xsl:if>
      <div class="headline">
        <xsl:if test="d:PronCodes">
          <span class="pron">/<xsl:value-of select="d:PronCodes/d:PRON"/>/</span>
          <span class="icon sound uk" data-sound-id="{$id}" onclick="soundTapped(this, 'uk')">&#xF028;<span class="label">UK</span></span>
          <span class="icon sound us" data-sound-id="{$id}" onclick="soundTapped(this, 'us')">&#xF028;<span class="label">US</span></span>
        </xsl:if>
        <span class="pos"><xsl:value-of select="d:POS"/></span>
        <xsl:if test="d:REGISTERLAB">
          <span class="registerlab"><xsl:value-of select="d:REGISTERLAB"/></span>
        </xsl:if>
      </div>
      <xsl:if test="d:Inflections">
        <div class="inflections">
          <xsl:text>(</xsl:text>
          <xsl:for-each select="d:Inflections/d:INFL">
            <xsl:if test="position() > 1">, </xsl:if>
            <span class="infl"><xsl:value-of select="."/></span>
          </xsl:for-each>
          <xsl:text>)</xsl:text>
        </div>
      </xsl:if>
      <div class="pics"></div>
    </div>
  </xsl:template>

  <!-- A sense of the entry (id <entry id>_s<n>, data-sensenum) or of a phrasal verb
       (id <phrasal verb id>_s<n>). -->
  <xsl:template match="d:Sense">
    <xsl:variable name="num">
      <xsl:choose>
        <xsl:when test="d:SENSENUM"><xsl:value-of select="d:SENSENUM"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="count(preceding-sibling::d:Sense) + 1"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:choose>
      <xsl:when test="parent::d:PhrVbEntry">
        <div class="sense pvsense" id="{../@id}_s{$num}">
          <xsl:if test="count(../d:Sense) > 1">
            <span class="sensenum"><xsl:value-of select="$num"/></span>
          </xsl:if>
          <xsl:apply-templates select="*"/>
        </div>
      </xsl:when>
      <xsl:otherwise>
        <div class="sense" id="{../@id}_s{$num}" data-sensenum="{$num}">
          <xsl:if test="count(../d:Sense) > 1">
            <span class="sensenum"><xsl:value-of select="$num"/></span>
          </xsl:if>
          <xsl:apply-templates select="*"/>
        </div>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="d:SENSENUM"/>

  <xsl:template match="d:SIGNPOST">
    <span class="signpost"><xsl:apply-templates/></span>
  </xsl:template>

  <xsl:template match="d:GRAM">
    <span class="gram">[<xsl:apply-templates/>]</span>
  </xsl:template>

  <xsl:template match="d:REGISTERLAB">
    <span class="registerlab"><xsl:apply-templates/></span>
  </xsl:template>

  <xsl:template match="d:DEF">
    <span class="def tappable" onclick="wordTapped(event)"><xsl:apply-templates/></span>
  </xsl:template>

  <!-- An example with an id has a sound (exasound.id). -->
  <xsl:template match="d:EXAMPLE">
    <div class="example">
      <xsl:if test="@id">
        <span class="icon sound example" data-sound-id="{@id}" onclick="soundTapped(this, 'example')">&#xF028;</span>
      </xsl:if>
      <span class="tappable" onclick="wordTapped(event)"><xsl:apply-templates/></span>
    </div>
  </xsl:template>

  <!-- Left as the text <expandHWD/>; WordDetailFragment replaces it by the headword and a space. -->
  <xsl:template match="d:expandHWD">
    <xsl:text>&lt;expandHWD/&gt;</xsl:text>
  </xsl:template>

  <xsl:template match="d:Crossref">
    <div class="crossref">
      <span class="arrow">&#x2192; </span>
      <xsl:apply-templates/>
    </div>
  </xsl:template>

  <xsl:template match="d:Crossrefto">
    <a class="crossrefto" data-hwd="{d:REFHWD}" data-homnum="{d:REFHOMNUM}" data-sensenum="{d:REFSENSENUM}" onclick="crossrefTapped(this)">
      <xsl:call-template name="reftext"/>
    </a>
  </xsl:template>

  <xsl:template match="d:Thesref">
    <div class="thesref">
      <span class="arrow">&#x2192; </span>
      <xsl:text>Thesaurus at </xsl:text>
      <a class="thesrefto" data-hwd="{d:REFHWD}" data-homnum="{d:REFHOMNUM}" data-sensenum="{d:REFSENSENUM}" onclick="thesrefTapped(this)">
        <xsl:call-template name="reftext"/>
      </a>
    </div>
  </xsl:template>

  <xsl:template name="reftext">
    <span class="refhwd"><xsl:value-of select="d:REFHWD"/></span>
    <xsl:if test="string(d:REFHOMNUM) != ''">
      <sup class="refhom"><xsl:value-of select="d:REFHOMNUM"/></sup>
    </xsl:if>
    <xsl:if test="string(d:REFSENSENUM) != ''">
      <span class="refsense"><xsl:text> (</xsl:text><xsl:value-of select="d:REFSENSENUM"/><xsl:text>)</xsl:text></span>
    </xsl:if>
  </xsl:template>

  <!-- data-phrvb is what the page compares with JavaScriptInterface.PhrasalVerb(). -->
  <xsl:template match="d:PhrVbEntry">
    <div class="phrvb" id="{@id}" data-phrvb="{d:Head/d:PHRVBHWD}">
      <div class="phrvbhwd"><xsl:value-of select="d:Head/d:PHRVBHWD"/></div>
      <xsl:apply-templates select="d:Sense"/>
    </div>
  </xsl:template>

</xsl:stylesheet>
