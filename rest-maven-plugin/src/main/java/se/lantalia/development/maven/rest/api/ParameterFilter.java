/*
 * Produces the argument-list counterpart of Filter. For each model attribute it writes, as Java
 * source text, the query-parameter names Filter declares, so they can be passed on in a call. Each
 * typed callback clears the shared StringBuffer and writes a fragment ending in ", " so that more
 * arguments can follow. Range types give the switch plus min and max names, and single-value types
 * give the switch plus one value name. Timestamp bounds are wrapped in new Date(...). The
 * structural, list and set callbacks are empty.
 */
package se.lantalia.development.maven.rest.api;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;

import se.lantalia.framework.development.meta.model.IApplication;
import se.lantalia.framework.development.meta.model.IModel;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeBoolean;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeDouble;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeInteger;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeString;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeText;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeTimestamp;
import se.lantalia.generated.framework.development.meta.model.impl.IGlobal;
import se.lantalia.generated.framework.development.meta.parser.ModelParser;

public class ParameterFilter extends ModelParser { 
    @Override 
    public void startApplicationApplication(IApplication application, StringBuffer result) throws Exception {} 

    @Override 
    public void endApplicationApplication(IApplication application, StringBuffer result) throws Exception {} 

    @Override 
    public void startModelModel(IModel model, StringBuffer result) throws Exception {} 

    @Override 
    public void endModelModel(IModel model, StringBuffer result) throws Exception {} 

    @Override 
    public void startModelGroupModelgroup(IModelGroup modelgroup, StringBuffer result) throws Exception {} 

    @Override 
    public void endModelGroupModelgroup(IModelGroup modelgroup, StringBuffer result) throws Exception {} 

    @Override 
    public void globalDatatype(IGlobal modelDatatype, StringBuffer result) throws Exception {} 

    @Override 
    public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result) throws Exception {} 

    /**
     * Empty, and getModelFile returns null, so the fragment left in the buffer after each typed
     * callback is all this class produces.
     */
    @Override 
    protected void writeResult(StringBuffer result) {} 

    @Override 
    protected File getModelFile() {return null;} 
     
    @Override 
    public void writeFactoryPropertyFile() throws MojoExecutionException {}
     
    /**
     * List and set attributes contribute no arguments.
     */
    @Override 
    public void modelDatatypeList(IModelGroup modelgroup, DatatypeList modelDatatype, StringBuffer result) throws Exception {}
     
    @Override 
    public void modelDatatypeSet(IModelGroup modelgroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception {}
     
    @Override 
    public void modelDatatypeString(IModelGroup modelgroup, DatatypeString modelDatatype, StringBuffer result) throws Exception { 
        // Reset so the buffer holds only this attribute's arguments, not text left by an earlier
        // callback.
        result.delete(0, result.length());
        // For an attribute named title this yields "filtertitle, filtertitlevalue, ". The names
        // must match Filter's declarations exactly, or the generated call refers to undeclared
        // parameters.
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"value, ");
    }
    @Override 
    public void modelDatatypeText(IModelGroup modelgroup, DatatypeText modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"value, ");
    } 
    @Override 
    public void modelDatatypeTimestamp(IModelGroup modelgroup, DatatypeTimestamp modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Filter declares these bounds as long, so they are wrapped in Date objects here. For a
        // timestamp named created this yields "filtercreated, new Date(filtercreatedminvalue), new
        // Date(filtercreatedmaxvalue), ".
        result.append("filter"+modelDatatype.getName()+", new Date(filter"+modelDatatype.getName()+"minvalue), new Date(filter"+modelDatatype.getName()+"maxvalue), ");
    } 
    @Override 
    public void modelDatatypeDouble(IModelGroup modelgroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Double bounds are passed through unconverted, matching the double parameters Filter
        // declares.
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"minvalue, filter"+modelDatatype.getName()+"maxvalue, ");
    } 
    @Override 
    public void modelDatatypeInteger(IModelGroup modelgroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Integer bounds likewise go through as the int names Filter declares, in switch, min, max
        // order.
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"minvalue, filter"+modelDatatype.getName()+"maxvalue, ");
    } 
    @Override 
    public void modelDatatypeSelectone(IModelGroup modelgroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Select-one passes the single value name, the same shape as string, text and boolean.
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"value, ");
    } 
    @Override 
    public void modelDatatypeBoolean(IModelGroup modelgroup, DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Boolean attributes pass the switch and the value, both declared as Boolean in Filter.
        result.append("filter"+modelDatatype.getName()+", filter"+modelDatatype.getName()+"value, ");
    } 
    
}
