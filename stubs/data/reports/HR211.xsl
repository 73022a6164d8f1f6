<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- HR211 pay list: one table row per department, employee, pay line and total -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="ISO-8859-1"/>

<xsl:template match="/Report">
<html>
<head><title><xsl:value-of select="@token"/> - <xsl:value-of select="Title"/></title></head>
<body BGCOLOR="white" text="black">
<H2><xsl:value-of select="Title"/></H2>
<xsl:apply-templates select="R1tn1Company"/>
<table border="1" cellspacing="0" cellpadding="3" style="font-family:arial; font-size:10pt">
<tr style="background-color:#CCCCCC"><th>Department</th><th>Employee</th><th>Pay Code</th><th>Amount</th></tr>
<xsl:apply-templates select="R1tn1Department|R1tn1Employee|R1tn1PayLine|R1tn1TotalForP"/>
</table>
</body></html>
</xsl:template>

<xsl:template match="R1tn1Company">
<H3>Company <xsl:value-of select="R1tn1Company_Elements/Company"/> - <xsl:value-of select="R1tn1Company_Elements/CompanyName"/></H3>
</xsl:template>

<xsl:template match="R1tn1Department">
<tr style="font-weight:700"><td colspan="4"><xsl:value-of select="R1tn1Department_Elements/Department"/> - <xsl:value-of select="R1tn1Department_Elements/DeptName"/></td></tr>
</xsl:template>

<xsl:template match="R1tn1Employee">
<tr><td></td><td colspan="3"><xsl:value-of select="R1tn1Employee_Elements/EmpNbr"/> - <xsl:value-of select="R1tn1Employee_Elements/EmpName"/></td></tr>
</xsl:template>

<xsl:template match="R1tn1PayLine">
<tr><td></td><td></td><td><xsl:value-of select="R1tn1PayLine_Elements/PayCode"/></td><td align="right"><xsl:value-of select="R1tn1PayLine_Elements/Amount"/></td></tr>
</xsl:template>

<xsl:template match="R1tn1TotalForP">
<tr style="font-weight:700"><td colspan="3">Total: <xsl:value-of select="R1tn1TotalForP_Elements/Employees"/> employees</td><td align="right"><xsl:value-of select="R1tn1TotalForP_Elements/TotalAmount"/></td></tr>
</xsl:template>

</xsl:stylesheet>
