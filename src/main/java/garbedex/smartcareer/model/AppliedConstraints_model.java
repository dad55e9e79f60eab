/*
 * Subclass of PostInfo_model.AppliedConstraintsBean that adds nothing.
 */
package garbedex.smartcareer.model;

public class AppliedConstraints_model extends PostInfo_model.AppliedConstraintsBean {
}
