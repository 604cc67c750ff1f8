<#include "/META-INF/resources/webjars/jquery/1.9.1/jquery.min.js" parse=false>
