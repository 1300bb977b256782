/*
 * Declares the SQLite schema for a simpleprovider content provider: each @Table inner class
 * becomes a table and each @Column constant names a column with its SQL type. Mage_Customer_Detail
 * holds the logged-in customer's profile, which LoginActivity writes using these constants as
 * ContentValues keys. Mage_Cart_Detail holds cart lines with prices, chosen options and quantity.
 * getSchemaVersion and getAuthority give the library the database version and the content
 * authority.
 */
package pk.talvidex;

import de.triplet.simpleprovider.AbstractProvider;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

public class MagentoAttributeValuesDb extends AbstractProvider {

    // THIS MUST GET INCREMENTED EVERY TIME YOU CHANGE THE SPECS
    public static final int SCHEMA_VERSION = 4;

    /**
     * LoginActivity.upDateLoginUi writes every column of this table except _id.
     */
    @Table
    //(SQL Database table name "Mage_Customer_Detail")
    public class Mage_Customer_Detail {
        /**
         * An INTEGER PRIMARY KEY is SQLite's rowid alias, so rows get an id without one being
         * supplied.
         */
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";

        @Column(Column.FieldType.TEXT)

        public static final String MSISDN = "msisdn";

        /**
         * LoginActivity passes cus_id as a String; SQLite's integer affinity turns numeric text
         * into an integer when the row is stored.
         */
        @Column(Column.FieldType.INTEGER)
        public static final String CUS_ID = "cus_id";

        @Column(Column.FieldType.TEXT)
        public static final String FIRST_NAME = "first_name";

        @Column(Column.FieldType.TEXT)
        public static final String LAST_NAME = "last_name";


        @Column(Column.FieldType.TEXT)
        public static final String GENDER = "gender";


        @Column(Column.FieldType.TEXT)
        public static final String EMAIL = "email";

        /**
         * LoginActivity stores the text "null" here rather than a password.
         */
        @Column(Column.FieldType.TEXT)
        public static final String PASSWORD = "password";
        @Column(Column.FieldType.INTEGER)
        public static final String USER_STATUS = "user_status";
        @Column(Column.FieldType.TEXT)
        public static final String BILL_CITY = "bill_city";
        @Column(Column.FieldType.TEXT)
        public static final String BILL_STREET = "bill_street";
        @Column(Column.FieldType.TEXT)
        public static final String BILL_REGION = "bill_region";
        @Column(Column.FieldType.TEXT)
        public static final String BILL_POSTCODE = "bill_postcode";
        @Column(Column.FieldType.TEXT)
        public static final String BILL_TELEPHONE = "bill_telephone";
        @Column(Column.FieldType.TEXT)
        public static final String SHIP_CITY = "ship_city";
        @Column(Column.FieldType.TEXT)
        public static final String SHIP_STREET = "ship_street";
        @Column(Column.FieldType.TEXT)
        public static final String SHIP_REGION = "ship_region";
        @Column(Column.FieldType.TEXT)
        public static final String SHIP_POSTCODE = "ship_postcode";
        @Column(Column.FieldType.TEXT)
        public static final String SHIP_TELEPHONE = "ship_telephone";
    }

    /**
     * Cart lines: product id and SKU, name, price before and after discount as FLOAT, chosen
     * colour and size, quantity and image.
     */
    @Table
    //(Shopping cart table "Mage_Cart_Detail")
    public class Mage_Cart_Detail {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";

        @Column(Column.FieldType.INTEGER)
        public static final String PRODUCT_ID= "product_id";

        @Column(Column.FieldType.TEXT)
        public static final String NAME = "name";
        @Column(Column.FieldType.FLOAT)
        public static final String INIT_PRICE = "init_price";
        @Column(Column.FieldType.FLOAT)
        public static final String DISC_PRICE = "disc_price";
        @Column(Column.FieldType.TEXT)
        public static final String COLOR = "color";
        @Column(Column.FieldType.TEXT)
        public static final String SIZE= "size";

        @Column(Column.FieldType.INTEGER)
        public static final String QTY = "qty";

        @Column(Column.FieldType.TEXT)
        public static final String IMG = "img";

        @Column(Column.FieldType.TEXT)
        public static final String SKU = "sku";
        @Column(Column.FieldType.TEXT)
        public static final String SKU_ATTRIBUTES="sku_attributes";

    }
    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    /**
     * The authority comes from the string resource R.string.authority, so it has to match the
     * authority of the provider entry declared for the app.
     */
    @Override
    protected String getAuthority() {
        return getContext().getString(R.string.authority);
    }

}
