/*
 * Declares a type with no fields, methods or supertypes beyond Object.
 */
package Bean;

public class Sec_TuiJianYiYuanBean {
}
