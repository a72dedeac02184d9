/*
 * Describes a JSON reply read by Gson that holds two lists, pensions and paiements, and declares
 * nested classes for the shapes of their entries. Both lists are raw ArrayLists, so Gson gets no
 * element type. Their entries arrive as Gson's generic values (maps for objects), not as
 * PensionDetaille or PaiementsDetaille, and must be converted before being used as those types.
 * The same holds for the details list inside each payment file.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MultipleResource {
    /**
     * The list is read from the key pensions. It starts empty, so a reply without that key leaves
     * an empty list rather than null.
     */
    @SerializedName("pensions")
    public ArrayList data = new ArrayList<>();

    /**
     * The list is read from the key paiements. The field's capitalized name does not matter to
     * Gson, because the annotation sets the key.
     */
    @SerializedName("paiements")
    public ArrayList Paiementsdata = new ArrayList<>();

    /**
     * This is a static nested class, so it can be built without an enclosing MultipleResource
     * instance.
     */
    public static class PensionDetaille {
        /**
         * This field is public and has no accessor, unlike the private fields that follow. Its
         * annotation repeats the field name, so the key stays numeroDossier.
         */
        @SerializedName("numeroDossier")
        public String numeroDossier;
        /**
         * The remaining fields are matched to JSON keys by their own names and stay null when a
         * key is missing.
         */
        private String typeDossier;
        private String dateDepot;
        private String agence;
        private String situation;
        private String dateSituation;
        private String motif;
        private String beneficiaire;
        private String numeroTp;

        public String getTypeDossier() {
            return typeDossier;
        }

        public void setTypeDossier(String typeDossier) {
            this.typeDossier = typeDossier;
        }

        public String getDateDepot() {
            return dateDepot;
        }

        public void setDateDepot(String dateDepot) {
            this.dateDepot = dateDepot;
        }

        public String getAgence() {
            return agence;
        }

        public void setAgence(String agence) {
            this.agence = agence;
        }

        public String getSituation() {
            return situation;
        }

        public void setSituation(String situation) {
            this.situation = situation;
        }

        public String getDateSituation() {
            return dateSituation;
        }

        public void setDateSituation(String dateSituation) {
            this.dateSituation = dateSituation;
        }

        public String getMotif() {
            return motif;
        }

        public void setMotif(String motif) {
            this.motif = motif;
        }

        public String getBeneficiaire() {
            return beneficiaire;
        }

        public void setBeneficiaire(String beneficiaire) {
            this.beneficiaire = beneficiaire;
        }

        public String getNumeroTp() {
            return numeroTp;
        }

        public void setNumeroTp(String numeroTp) {
            this.numeroTp = numeroTp;
        }
    }

    /**
     * A static nested class describing one pension payment file: status, amount, beneficiary,
     * period and payment mode, plus a details list of individual payments.
     */
    public static class PaiementsDetaille {
        /**
         * The list is read from the key details. It is a raw list, so its entries are generic
         * values rather than DetailPayment instances. It starts empty when the key is missing.
         */
        @SerializedName("details")
        public ArrayList datadetaill = new ArrayList<>();
        private String numeroTp;
        private String typeDossier;
        private String situation;
        private String dateSituation;
        /**
         * The pension amount stays as text and is not summed or parsed here.
         */
        private String montantPension;
        private String beneficiaire;
        private String periodePerception;
        private String modePaiement;
        private String numeroDossier;

        public String getNumeroDossier() {
            return numeroDossier;
        }

        public void setNumeroDossier(String numeroDossier) {
            this.numeroDossier = numeroDossier;
        }

        public String getTypeDossier() {
            return typeDossier;
        }

        public void setTypeDossier(String typeDossier) {
            this.typeDossier = typeDossier;
        }

        public String getSituation() {
            return situation;
        }

        public void setSituation(String situation) {
            this.situation = situation;
        }

        public String getDateSituation() {
            return dateSituation;
        }

        public void setDateSituation(String dateSituation) {
            this.dateSituation = dateSituation;
        }

        public String getBeneficiaire() {
            return beneficiaire;
        }

        public void setBeneficiaire(String beneficiaire) {
            this.beneficiaire = beneficiaire;
        }

        public String getNumeroTp() {
            return numeroTp;
        }

        public void setNumeroTp(String numeroTp) {
            this.numeroTp = numeroTp;
        }

        public String getPeriodePerception() {
            return periodePerception;
        }

        public void setPeriodePerception(String periodePerception) {
            this.periodePerception = periodePerception;
        }

        public String getMontantPension() {
            return montantPension;
        }

        public void setMontantPension(String montantPension) {
            this.montantPension = montantPension;
        }

        public String getModePaiement() {
            return modePaiement;
        }

        public void setModePaiement(String modePaiement) {
            this.modePaiement = modePaiement;
        }


        /**
         * This is an inner, non-static class, so in Java code each instance is tied to an
         * enclosing PaiementsDetaille and is created as outer.new DetailPayment().
         */
        public class DetailPayment {
            /**
             * The amount, dates and period of each payment stay as received text, with no parsing.
             */
            private String montantPaye;
            private String modePaiement;
            private String situationPaiement;
            private String dateSituation;
            private String dateEmission;
            private String periode;
            private String typePension;

            public String getTypePension() {
                return typePension;
            }

            public void setTypePension(String typePension) {
                this.typePension = typePension;
            }

            public String getPeriode() {
                return periode;
            }

            public void setPeriode(String periode) {
                this.periode = periode;
            }

            public String getDateEmission() {
                return dateEmission;
            }

            public void setDateEmission(String dateEmission) {
                this.dateEmission = dateEmission;
            }

            public String getMontantPaye() {
                return montantPaye;
            }

            public void setMontantPaye(String montantPaye) {
                this.montantPaye = montantPaye;
            }

            public String getModePaiement() {
                return modePaiement;
            }

            public void setModePaiement(String modePaiement) {
                this.modePaiement = modePaiement;
            }

            public String getSituationPaiement() {
                return situationPaiement;
            }

            public void setSituationPaiement(String situationPaiement) {
                this.situationPaiement = situationPaiement;
            }

            public String getDateSituation() {
                return dateSituation;
            }

            public void setDateSituation(String dateSituation) {
                this.dateSituation = dateSituation;
            }
        }
    }
}
