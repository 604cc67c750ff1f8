/*
 * Builds, for each model attribute, the Java source text of extra JAX-RS query parameters that
 * filter on that attribute. Each fragment has a Boolean switch that defaults to false, plus either
 * one value parameter or a min/max pair, typed by the attribute's datatype. Each typed callback
 * clears the shared StringBuffer and writes one fragment that starts with ", ", so it can follow a
 * preceding parameter. The structural, list and set callbacks are empty and leave the buffer as
 * passed. Parameter names are "filter" plus the attribute name unchanged, the same names
 * ParameterFilter emits as call arguments.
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

public class Filter extends ModelParser { 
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
     * Left empty, and getModelFile returns null, so this class reads and writes no file itself.
     * Its only product is the fragment left in the buffer by each typed callback. The next typed
     * callback clears that fragment, so it must be taken before that call.
     */
    @Override 
    protected void writeResult(StringBuffer result) {} 

    @Override 
    protected File getModelFile() {return null;} 
     
    @Override 
    public void writeFactoryPropertyFile() throws MojoExecutionException {}
     
    /**
     * List and set attributes get no filter parameters.
     */
    @Override 
    public void modelDatatypeList(IModelGroup modelgroup, DatatypeList modelDatatype, StringBuffer result) throws Exception {}
     
    @Override 
    public void modelDatatypeSet(IModelGroup modelgroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception {}
     
    @Override 
    public void modelDatatypeString(IModelGroup modelgroup, DatatypeString modelDatatype, StringBuffer result) throws Exception { 
        // Clearing first makes the buffer hold only this attribute's fragment; without it the text
        // would be appended after whatever an earlier callback left there.
        result.delete(0, result.length());
        // For an attribute named title this yields: , @DefaultValue("false")
        // @QueryParam("filtertitle") Boolean filtertitle, @QueryParam("filtertitlevalue") String
        // filtertitlevalue
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"value\") String filter"+modelDatatype.getName()+"value");
    } 
    @Override 
    public void modelDatatypeText(IModelGroup modelgroup, DatatypeText modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Text attributes get the same single String value parameter as string attributes.
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"value\") String filter"+modelDatatype.getName()+"value");
    } 
    @Override 
    public void modelDatatypeTimestamp(IModelGroup modelgroup, DatatypeTimestamp modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Timestamps are filtered by a range whose bounds arrive as long values, which
        // ParameterFilter passes on wrapped in new Date(...).
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"minvalue\") long filter"+modelDatatype.getName()+"minvalue, @QueryParam(\"filter"+modelDatatype.getName()+"maxvalue\") long filter"+modelDatatype.getName()+"maxvalue");
    } 
    @Override 
    public void modelDatatypeDouble(IModelGroup modelgroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // The min and max carry no @DefaultValue, so under JAX-RS an absent bound is bound to the
        // primitive default 0.0.
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"minvalue\") double filter"+modelDatatype.getName()+"minvalue, @QueryParam(\"filter"+modelDatatype.getName()+"maxvalue\") double filter"+modelDatatype.getName()+"maxvalue");
    } 
    @Override 
    public void modelDatatypeInteger(IModelGroup modelgroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // For an integer attribute named age this declares filterage, filterageminvalue and
        // filteragemaxvalue, the bounds as int, so a missing bound arrives as 0.
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"minvalue\") int filter"+modelDatatype.getName()+"minvalue, @QueryParam(\"filter"+modelDatatype.getName()+"maxvalue\") int filter"+modelDatatype.getName()+"maxvalue");
    } 
    @Override 
    public void modelDatatypeSelectone(IModelGroup modelgroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Select-one attributes take a single int value rather than a range, unlike the integer
        // case above.
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"value\") int filter"+modelDatatype.getName()+"value");
    } 
    @Override 
    public void modelDatatypeBoolean(IModelGroup modelgroup, DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // The value is a Boolean object with no default, so under JAX-RS an absent filterNAMEvalue
        // is bound as null; only the switch defaults to false.
        result.append(", @DefaultValue(\"false\") @QueryParam(\"filter"+modelDatatype.getName()+"\") Boolean filter"+modelDatatype.getName()+", @QueryParam(\"filter"+modelDatatype.getName()+"value\") Boolean filter"+modelDatatype.getName()+"value");
    } 
    
}
