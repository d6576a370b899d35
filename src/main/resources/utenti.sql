-- Tabella letta da SwingDemo17 nel database pippo.
CREATE TABLE IF NOT EXISTS utenti (
  id SERIAL PRIMARY KEY,
  nome VARCHAR(100),
  email VARCHAR(100)
);
