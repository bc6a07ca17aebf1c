<?xml version="1.0" encoding="UTF-8"?>
<!--
  Thesaurus page (EntryDetailFragment.loadThesaurus). Input: thesaurus.thesaurus,
  <Thesaurus><ThesBox id=""><HEADING/><SECHEADING/><Exponent><EXP/><DEF/><THESEXA/></Exponent>
  ...</ThesBox></Thesaurus>.
  EntryDetailFragment joins the lines of this file without line breaks: every continuation line
  starts with spaces, and no text is split over lines.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:strip-space elements="Thesaurus ThesBox Exponent"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta name="viewport" content="width=device-width, initial-scale=1"/>
        <link rel="stylesheet" type="text/css" href="entry.css"/>
      </head>
      <body class="extra thesaurus">
        <xsl:apply-templates select="*"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="ThesBox">
    <div class="thesbox" id="{@id}"><xsl:apply-templates select="*"/></div>
  </xsl:template>

  <xsl:template match="HEADING">
    <div class="heading"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="SECHEADING">
    <div class="secheading"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="Exponent">
    <div class="exponent"><xsl:apply-templates select="*"/></div>
  </xsl:template>

  <xsl:template match="EXP">
    <span class="exp"><xsl:apply-templates/></span>
    <xsl:text> </xsl:text>
  </xsl:template>

  <xsl:template match="DEF">
    <span class="def"><xsl:apply-templates/></span>
  </xsl:template>

  <xsl:template match="THESEXA">
    <div class="example"><xsl:apply-templates/></div>
  </xsl:template>

</xsl:stylesheet>
