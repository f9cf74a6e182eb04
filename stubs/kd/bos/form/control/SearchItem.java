// Replaces the platform's search field item of a search control, kept in the form metadata.
package kd.bos.form.control;

public class SearchItem {
}
