<?xml version="1.0" encoding="ISO-8859-1"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/Report">
<html><head><title><xsl:value-of select="Title"/></title></head>
<body bgcolor="white">
<h2><xsl:value-of select="Title"/></h2>
<p><xsl:value-of select="@productline"/>&#160;<xsl:value-of select="@token"/></p>
<pre><xsl:for-each select="*/Content/Line"><xsl:value-of select="."/><xsl:text>&#10;</xsl:text></xsl:for-each></pre>
</body></html>
</xsl:template>
</xsl:stylesheet>
