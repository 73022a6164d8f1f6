<?xml version="1.0" encoding="ISO-8859-1"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/Report">
<html><head><title><xsl:value-of select="Title"/></title></head>
<body bgcolor="white">
<h2><xsl:value-of select="Title"/> - Salaries</h2>
<table border="1">
<tr><th>Number</th><th>Name</th><th>Salary</th></tr>
<xsl:for-each select="R1tn1Employee/R1tn1Employee_Elements">
<tr><td><xsl:value-of select="EmpNbr"/></td><td><xsl:value-of select="EmpName"/></td><td align="right"><xsl:value-of select="Salary"/></td></tr>
</xsl:for-each>
<tr><td colspan="2"><b>Total</b></td><td align="right"><b><xsl:value-of select="R1tn1TotalForP/R1tn1TotalForP_Elements/TotalSalary"/></b></td></tr>
</table>
</body></html>
</xsl:template>
</xsl:stylesheet>
