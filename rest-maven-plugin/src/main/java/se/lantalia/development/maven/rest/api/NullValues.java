/*
 * Supplies, per attribute type, a literal Java source value to stand for "no value": "null" for
 * string, text, timestamp, integer and boolean attributes, and "-1" for double attributes. Each of
 * these callbacks clears the shared StringBuffer before writing, so the buffer ends up holding
 * exactly that literal. The structural callbacks and those for list, set and select-one attributes
 * do nothing and leave the buffer as the caller passed it.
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

public class NullValues extends ModelParser { 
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
     * No output or model file is involved, so the literal left in the buffer after each callback
     * is the only result of this class.
     */
    @Override 
    protected void writeResult(StringBuffer result) {} 

    @Override 
    protected File getModelFile() {return null;} 
     
    @Override 
    public void writeFactoryPropertyFile() throws MojoExecutionException {}
     
    /**
     * List and set attributes produce no literal, and the buffer is not cleared.
     */
    @Override 
    public void modelDatatypeList(IModelGroup modelgroup, DatatypeList modelDatatype, StringBuffer result) throws Exception {}
     
    @Override 
    public void modelDatatypeSet(IModelGroup modelgroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception {} 
    @Override 
    public void modelDatatypeString(IModelGroup modelgroup, DatatypeString modelDatatype, StringBuffer result) throws Exception { 
        // Reset first so the buffer holds only the literal; appending alone would join it to
        // earlier text, giving e.g. "nullnull".
        result.delete(0, result.length());
        result.append("null");
    } 
    @Override 
    public void modelDatatypeText(IModelGroup modelgroup, DatatypeText modelDatatype, StringBuffer result) throws Exception { 
        result.delete(0, result.length());
        result.append("null");
    } 
    @Override 
    public void modelDatatypeTimestamp(IModelGroup modelgroup, DatatypeTimestamp modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Timestamps get null, so no date value is implied.
        result.append("null");
    } 
    @Override 
    public void modelDatatypeDouble(IModelGroup modelgroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Double attributes are the one typed case given -1 instead of null; the text is written
        // as is.
        result.append("-1");
    } 
    @Override 
    public void modelDatatypeInteger(IModelGroup modelgroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        result.append("null");
    } 
    /**
     * Select-one attributes produce no literal. Unlike the callbacks around it, this one does not
     * clear the buffer, so any earlier text in it remains.
     */
    @Override 
    public void modelDatatypeSelectone(IModelGroup modelgroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {} 
    @Override 
    public void modelDatatypeBoolean(IModelGroup modelgroup, DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
        result.delete(0, result.length());
        // Boolean attributes get null rather than false.
        result.append("null");
    } 
    
}
