/*
 * Gathers the relative endpoint paths used by the networking package as package-private string
 * constants. None of the paths starts with a slash, so Retrofit resolves each one against the path
 * of the base URL it is used with. Paths are grouped by prefix, such as users/, assure/, event/,
 * mes-demandes/, mes-documents/, attestation/ and codeadd/.
 */
package ma.itroad.macnss.macnss.networking;

public class ServiceURL {
    /**
     * Package-private, so only classes in the networking package can read these constants.
     */
    final static String AccountRegister = "users/create-account";

    final static String VerifyRules = "users/verify-rules";

    final static String VerifyAffiliate = "users/check-affiliation";

    final static String AcceptTerms = "users/accept-terms";

    /**
     * VerifyAccount and AccountVerification hold the same path, so a change to one should be made
     * to the other as well.
     */
    final static String VerifyAccount = "assure/verify-account";

    final static String Authenticate = "auth/authenticate";

    final static String CheckEmail = "assure/check-email";

    final static String CheckPhone = "assure/check-phone";

    final static String CheckPassword = "users/check-password";

    final static String SalaryHistoric = "declaration-salaire";

    final static String RecapsDays = "recap-jours-declares";

    final static String Organismes = "types_organismes";

    final static String Reclamation = "reclamation";

    final static String AssuranceObligatoire = "assurance-maladie-obligatoire";

    final static String DroitMaladiesObligatoires = "droit-assurance-maladie-obligatoire";

    final static String RemboursementSalariale = "remboursement-salariale";

    final static String FamilyAllocation = "allocation-familiale";

    final static String SimulationPension = "simulation-pension";

    /**
     * CountryService and CityService share the codeadd/ prefix.
     */
    final static String CountryService = "codeadd/pays";

    final static String AssureDetail = "assure/detail";

    final static String CityService = "codeadd/villes";

    final static String DailyIndemnity = "indemnite-journaliere";

    final static String IndemnityJobs = "indemnite-perte-emploi";

    final static String Contacts = "tels";

    final static String Geo = "geo";

    final static String Pension = "pension";

    final static String FamilyMembers = "membre-famille";

    /**
     * FamilyEvent is the parent path of FamilyMassar, FamilyEvents and EventService.
     */
    final static String FamilyEvent = "event";

    final static String ChangePassword = "users/change-password";

    final static String ChangeInformation = "assure/change-informations";

    final static String RIBExistCheckService = "assure/check-rib-exist";

    final static String RIBFormatCheckService = "assure/check-rib-format";

    /**
     * Nests under the ChangeInformation path.
     */
    final static String RIBSendPostService = "assure/change-informations/attachements";

    final static String FamilyMassar = "event/code-massar";

    final static String FamilyEvents = "event/membre";

    final static String Actualites = "actualites";

    final static String Prestations = "prestations";

    final static String HasPension = "assure/has-pension";

    final static String Faqs = "faqs";

    final static String EventService = "event/coordonnee";

    /**
     * FrenchNews and ArabicNews name XML files, not service routes, so the path must match the
     * file name on the server exactly.
     */
    final static String FrenchNews = "export1.xml";

    final static String ArabicNews = "export2.xml";

    /**
     * DemandType, DemandStatus and Demandes all sit under the mes-demandes/ prefix.
     */
    final static String DemandType = "mes-demandes/types";

    final static String DemandStatus = "mes-demandes/status";

    final static String PasswordRecover = "users/send-new-password-mail";

    final static String AccountVerification = "assure/verify-account";

    final static String Demandes = "mes-demandes/list";

    /**
     * Download sits under this path.
     */
    final static String MesDocuments = "mes-documents";

    final static String Download = "mes-documents/download";

    /**
     * AttestationType, GenerateAttestation and GenerateHistory all sit under this path.
     */
    final static String Attestation = "attestation";

    final static String AttestationType = "attestation/types";

    final static String GenerateAttestation = "attestation/generater";

    final static String GenerateHistory = "attestation/generate-history";

}
