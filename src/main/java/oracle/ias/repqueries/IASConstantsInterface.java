package oracle.ias.repqueries;

/**
 * Constants shared by the IAS repository classes.
 */
public interface IASConstantsInterface {
}
