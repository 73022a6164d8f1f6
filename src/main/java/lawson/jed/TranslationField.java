/*
 * Contract for fields that map display values to internal values and accept linked FieldInfo
 * fields.
 */
package lawson.jed;

public interface TranslationField {

	public void addTranslation(String displayValue, String internalValue);
   public void addTranslateField(FieldInfo ti);
}
