<?xml version="1.0" encoding="UTF-8"?>
<!--
  Collocations page (EntryDetailFragment.loadCollocations). Input: collocations.collocations,
  <Collocations><ColloBox><HEADING/><SECHEADING/><Collocate><COLLOC/><EXAMPLE/></Collocate>
  <ErrorBox><BADEXA/><GOODEXA/></ErrorBox><addNewLine/></ColloBox>...</Collocations>.
  EntryDetailFragment joins the lines of this file without line breaks: every continuation line
  starts with spaces, and no text is split over lines.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:strip-space elements="Collocations ColloBox Collocate ErrorBox"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta name="viewport" content="width=device-width, initial-scale=1"/>
        <link rel="stylesheet" type="text/css" href="entry.css"/>
      </head>
      <body class="extra collocations">
        <xsl:apply-templates select="*"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="ColloBox">
    <div class="collobox"><xsl:apply-templates select="*"/></div>
  </xsl:template>

  <xsl:template match="HEADING">
    <div class="heading"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="SECHEADING">
    <div class="secheading"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="Collocate">
    <div class="collocate"><xsl:apply-templates select="*"/></div>
  </xsl:template>

  <xsl:template match="COLLOC">
    <span class="colloc"><xsl:apply-templates/></span>
  </xsl:template>

  <xsl:template match="EXAMPLE">
    <div class="example"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="ErrorBox">
    <div class="errorbox"><xsl:apply-templates select="*"/></div>
  </xsl:template>

  <xsl:template match="BADEXA">
    <div class="badexa"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="GOODEXA">
    <div class="goodexa"><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="addNewLine">
    <br/>
  </xsl:template>

</xsl:stylesheet>
