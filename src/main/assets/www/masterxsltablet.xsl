<?xml version="1.0" encoding="UTF-8"?>
<!--
  Entry page (tablet): masterxslphone.xsl with $device = 'tablet' (body class, pageState.device).
  XsltTransformer opens the imported stylesheet from the assets. On a tablet, a thesaurus tap swaps
  ThesNotTapped for ThesTapped and the page reports its head cell height back (entry.js), which
  opens the thesaurus pane.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:import href="masterxslphone.xsl"/>

  <xsl:variable name="device" select="'tablet'"/>

</xsl:stylesheet>
