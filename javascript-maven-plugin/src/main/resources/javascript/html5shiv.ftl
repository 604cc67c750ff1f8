<#include "/META-INF/resources/webjars/html5shiv/3.6.2/html5shiv.js" parse=false>
