<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- AP10.1 vendor list: one table row per vendor, then the total -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="ISO-8859-1"/>

<xsl:template match="/Report">
<html>
<head><title><xsl:value-of select="@token"/> - <xsl:value-of select="Title"/></title></head>
<body BGCOLOR="white" text="black">
<H2><xsl:value-of select="Title"/></H2>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>Vendor</th><th>Name</th><th>Balance</th></tr>
<xsl:for-each select="R1tn1Vendor/R1tn1Vendor_Elements">
<tr><td><xsl:value-of select="VendorNbr"/></td><td><xsl:value-of select="VendorName"/></td><td align="right"><xsl:value-of select="Balance"/></td></tr>
</xsl:for-each>
<tr><td colspan="2"><b>Total</b></td><td align="right"><b><xsl:value-of select="R1tn1TotalForP/R1tn1TotalForP_Elements/TotalBalance"/></b></td></tr>
</table>
</body></html>
</xsl:template>
</xsl:stylesheet>
